/*
 * Opens a PlannedItemDialog and, if the user confirms it, adds the resulting PlannedOperation to
 * the shared list, re-sorts it, scrolls the planned table to the new row and refreshes the panel.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

final class AddPlannedItemListener implements ActionListener {

	final PlannedItemsPanel owner;
	private final PlannedItemTable panelModel;

    AddPlannedItemListener(PlannedItemsPanel panel, PlannedItemTable table) {
    	owner = panel;
    	panelModel = table;
    }

    @Override
	public final void actionPerformed(ActionEvent actionevent) {

        // The dialog is modal, so setVisible(true) blocks until a button, Escape or the window
        // close disposes it.
        PlannedItemDialog newPlannedOperationDialog = new PlannedItemDialog(MainWindow.getFrame(), Language.getMessage("PlannedItemsPanel.4"));
        newPlannedOperationDialog.setVisible(true);
        // Only PlannedOkButtonListener sets confirmed, after the amount and date parse; cancel,
        // Escape and closing the window leave it false.
        if (! newPlannedOperationDialog.confirmed) {
            return;
        }
        PlannedOperation.addOperation(newPlannedOperationDialog.item);
        PlannedOperation.sortOperations();

        panelModel.getTableModel().fireTableDataChanged();
        // Scroll to new planned item.
        int i = PlannedOperation.indexOfOperation(newPlannedOperationDialog.item);
        GuiUtil.scrollToRow(MainWindow.plannedTable, i, 0);

        owner.refresh();
    }
}
