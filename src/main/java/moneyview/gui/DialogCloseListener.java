/*
 * Unregisters a PlannedItemDialog from KeyboardMainListener once it closes, undoing the
 * registration done by PlannedItemDialog.setVisible(true).
 */
package moneyview.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import moneyview.gui.widget.KeyboardMainListener;

final class DialogCloseListener extends WindowAdapter {

	final PlannedItemDialog owner;
    private final PlannedItemDialog dialog;

    DialogCloseListener(PlannedItemDialog ownerDialog, PlannedItemDialog closedDialog) {
    	owner = ownerDialog;
    	dialog = closedDialog;
    }

    @Override
    public final void windowClosed(WindowEvent windowevent) {
        KeyboardMainListener.removeListener(dialog);
    }
}
