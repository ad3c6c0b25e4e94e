/*
 * Closes the owning PlannedItemDialog without setting confirmed, so the caller drops the input.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	final PlannedItemDialog owner;

	CancelButtonListener(PlannedItemDialog dialog) {
		owner = dialog;
	}

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        owner.dispose();
    }
}
