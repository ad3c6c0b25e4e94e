/*
 * Hides the selected transaction without changing its category. The finally block always refreshes
 * the table row, the item in the selected column and the account graph.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Transaction;

final class RowCompleteAction implements ActionListener {

	private final int row;
	private final Transaction selectedBill;
	
	RowCompleteAction(int row, Transaction selectedBill) {
		this.row = row;
		this.selectedBill = selectedBill;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			selectedBill.setHidden(true);
		} finally {
			ItemTable it = MainWindow.accountTable;
			it.getTableModel().fireTableRowsUpdated(row, row);
			MainWindow.accountTable.refreshItem(selectedBill, MainWindow.accountTable.getSelectedColumn());
			MainWindow.accountPanel.refreshGraph(null);
		}
	}
}
