/*
 * Opens an AccountDialog with the stored title. When the dialog reports confirmation, it creates
 * an account from the dialog's name, type, balance and date fields through the main window, then
 * refreshes the summary panel if it is showing.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.Log;
import moneyview.account.Account;

final class NewAccountListener implements ActionListener {
	@Override
	public final void actionPerformed(final ActionEvent e) {
		AccountDialog ad = new AccountDialog(MainWindow.frame, title, null);
		ad.setVisible(true);
		if (ad.confirmed) {
			try {
				// The name is trimmed, and the type label is converted by
				// Account.accountTypeFromLabel. An exception from any of these steps is only
				// logged.
				mainWindow.addAccount(true, ad.nameField.getText().trim(),
						Account.accountTypeFromLabel(ad.typeCombo.getSelectedItem().toString()),
						ad.balanceField.getText(),
						ad.dateField.getText());
				if (!MainWindow.summaryPanel.isShowing()) {
					return;
				}
				// refresh
				MainWindow.summaryPanel.refresh();
			} catch (final Exception aen) {
				Log.error(MainWindow.TAG, "newAccountMenuItem: actionPerformed: " + aen);
			}
		}
	}

	final MainWindow		mainWindow;
	private final String	title;

	NewAccountListener(final MainWindow window, final String aTitle) {
		super();
		mainWindow = window;
		title = aTitle;
	}
}
