/*
 * Runs the planned-table popup actions, telling them apart by comparing the event source with the
 * static items of the latest PlannedItemPopupListener menu. Each action applies to the operation
 * at the selected table row.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.Log;
import moneyview.account.PlannedOperation;

final class PopupActionListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
        String s = event.getActionCommand();
        // Logs the action command of each menu event before it is handled.
        Log.info(PlannedItemPopupListener.TAG, "popupPlannedItemMenuActionListener.actionPerformed : action=" + s);
        int selectedRow = MainWindow.plannedTable.getSelectedRow();
        // This return comes before the try, so with no selected row the finally block does not
        // run.
        if (selectedRow < 0)
            return;
        PlannedOperation selectedOperation = PlannedOperation.getOperation(selectedRow);
        try {
            if (event.getSource().equals(PlannedItemPopupListener.deleteItem)) {
            	MainWindow.plannedTable.deleteRow(selectedRow);
            	return;
            }
            else
            if (event.getSource().equals(PlannedItemPopupListener.payItem)
            ||	event.getSource().equals(PlannedItemPopupListener.unpayItem))
            {
                selectedOperation.advanceToNext();
            }
            else
            if (event.getSource().equals(PlannedItemPopupListener.skipItem)) {
                selectedOperation.advanceToToday();
            }
            else
            if (event.getSource().equals(PlannedItemPopupListener.createItem)) {
                // The transaction is created before the operation is advanced to its next
                // occurrence.
                selectedOperation.createTransaction();
                selectedOperation.advanceToNext();
            }
        }
        finally {
        	// The finally block runs on every path, including the early return and a thrown
        	// exception. It sorts the operations and refreshes the row and the header.
        	PlannedOperation.sortOperations();
        	MainWindow.plannedTable.getTableModel()
        		.fireTableRowsUpdated(selectedRow, selectedRow);
			MainWindow.plannedTable.refreshRow(selectedOperation, MainWindow.plannedTable.getSelectedColumn());
			MainWindow.plannedPanel.refresh();
        }
	}
}
