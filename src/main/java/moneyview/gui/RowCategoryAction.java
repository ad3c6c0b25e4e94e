/*
 * Takes the category of a matching planned operation for the selected transaction. It advances the
 * planned operation to its next occurrence, copies its category to the transaction under the
 * current account, and hides the transaction.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.PlannedOperation;
import moneyview.account.Transaction;

final class RowCategoryAction implements ActionListener {

	private final int row;
	private final Transaction selectedBill;
	private final PlannedOperation pop;
	
	RowCategoryAction(int row, Transaction selectedBill, PlannedOperation pop) {
		this.row = row;
		this.selectedBill = selectedBill;
		this.pop = pop;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			pop.advanceToNext();
			selectedBill.setCategory(pop.getCategory(), AccountStack.getCurrentAccount());
			selectedBill.setHidden(true);
		} finally {
			// Runs even when a step above throws, so the row, the item and the graph are always
			// refreshed.
			ItemTable it = MainWindow.accountTable;
			it.getTableModel().fireTableRowsUpdated(row, row);
			MainWindow.accountTable.refreshItem(selectedBill, MainWindow.accountTable.getSelectedColumn());
			MainWindow.accountPanel.refreshGraph(null);
		}
	}
}
