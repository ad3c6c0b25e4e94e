/*
 * Closes the account dialog without setting its confirmed flag, so the caller sees the creation or
 * edit as abandoned.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// account dialog "Cancel" button
final class AccountCancelListener implements ActionListener {
	final AccountDialog dialog;
	
	AccountCancelListener(final AccountDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
