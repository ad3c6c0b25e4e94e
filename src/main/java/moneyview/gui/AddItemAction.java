/*
 * Adds a new operation to the current account when the add button fires: it opens a dialog and,
 * only if the user confirms, stores the operation, re-sorts the bills, refreshes the item table,
 * scrolls to the new row and redraws the graph.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.locale.Language;

final class AddItemAction implements ActionListener {
	final HomePanel homePanel;
	private final ItemTable itemTable;
	
	AddItemAction(HomePanel homePanel, ItemTable itemTable) {
		this.homePanel = homePanel;
		this.itemTable = itemTable;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
    	NewOperationDialog dialog = new NewOperationDialog(MainWindow.getFrame(), Language.getMessage("ItemsPanel.4"));
    	dialog.setVisible(true);
    	if (!dialog.confirmed) return;
    	AccountStack.getCurrentAccount().addBill(dialog.operation);
    	AccountStack.getCurrentAccount().getSortedBills();
    	// The index is looked up only after sorting by column 0, so the scroll targets the row
    	// where the new operation ended up.
    	AccountStack.getCurrentAccount().sortBills(0, true);
        itemTable.getTableModel().fireTableDataChanged();
        {
        	int i = AccountStack.getCurrentAccount().indexOfBill(dialog.operation);
        	GuiUtil.scrollToRow(MainWindow.accountTable, i, 4);
        }
        homePanel.refreshGraph(null);
	}
}
