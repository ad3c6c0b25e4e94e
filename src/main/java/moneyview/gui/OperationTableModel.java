/*
 * Table model that shows and edits the bills of AccountStack.getCurrentAccount(), with row index
 * equal to bill index and every column typed as String. Reads format each transaction field for
 * display. setValueAt compares the new text with the shown text and returns early when they match.
 * Otherwise it writes the field back to the same transaction, fires a row update, and asks the
 * owning ItemTable and MainWindow.accountPanel to refresh.
 */
package moneyview.gui;

import javax.swing.table.AbstractTableModel;

import moneyview.Log;
import moneyview.account.MoneyUtils;
import moneyview.account.Transaction;
import moneyview.locale.Language;

/**
 * Is used in case of editable JTable
 * 
 */
final class OperationTableModel extends AbstractTableModel {
	/**
	 * Owner of current table
	 */
	final ItemTable owner;

	/**
	 * Default constructor.
	 * 
	 * @param owner
	 *            Owner of current table
	 */
	OperationTableModel(final ItemTable owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex) {
		// There is no null check here, but getRowCount reports zero rows when there is no current
		// account, so the table does not ask for cells then.
		final Transaction trans = AccountStack.getCurrentAccount().getBill(rowIndex);
		switch (columnIndex) {
		case 0:
			return trans.getNum();
		case 1:
			// Reconciled takes precedence over cleared, which takes precedence over voided, so
			// only one localized label is shown even if several flags are set.
			if (trans.isReconciled())
				return Language.getString("OperationReconciledValue");
			else if (trans.isCleared())
				return Language.getString("OperationClearedValue");
			else if (trans.isVoided())
				return Language.getString("OperationLitigiousValue");
			else
				return "";
		case 2:
			return MoneyUtils.getShortDateFormat().format(trans.getDate());
		case 3:
			return MoneyUtils.displayCategory(trans.getCategory());
		case 4:
			return trans.getPayee();
		case 5:
			return trans.getMemo();
		case 6:
			return trans.getFormattedAmount();
		case 7:
			// When the account does not show balances, the balance cell holds the literal "N/A"
			// instead of a formatted amount.
			if (!AccountStack.getCurrentAccount().showsBalance)
				return "N/A";
			return trans.getFormattedBalance();
		default:
			return "";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public final int getRowCount() {
		if (AccountStack.getCurrentAccount() == null)
			return 0;
		return AccountStack.getCurrentAccount().getBillCount();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public final int getColumnCount() {
		return ItemTable.columnNames.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public final String getColumnName(int column) {
		return ItemTable.columnNames[column];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public final Class getColumnClass(int columnIndex) {
		return String.class;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public final void setValueAt(Object value, int row, int col) {
		Log.verbose(ItemTable.TAG, "TableModel.setValueAt: row=" + row + ", col=" + col + ", value=" + value);
		// The edited text is compared with the current display text, so an edit that leaves a cell
		// unchanged fires no event and triggers no refresh.
		if (MoneyUtils.equalsNullSafe((String) getValueAt(row, col), value)) {
			Log.verbose(ItemTable.TAG, "TableModel.setValueAt: row=" + row + ", col=" + col + ", value=" + value + " - No changes - skipping");
			return;
		}

		final Transaction transaction = AccountStack.getCurrentAccount().getBill(row);
		switch (col) {
		case 0: // Number
			AccountStack.getCurrentAccount().getBill(row).setNum((String) value);
			break;

		case 1: // CCR
			// Null clears all three flags, and each known label sets exactly its own flag. For
			// example, the cleared label gives cleared true, reconciled false and voided false.
			// Text that matches no label leaves the flags as they were but still reaches the
			// refresh below.
			if (value == null) {
				transaction.setCleared(false);
				transaction.setReconciled(false);
				transaction.setVoided(false);
			} else if (value.equals(Language.getString("OperationClearedValue"))) {
				transaction.setCleared(true);
				transaction.setReconciled(false);
				transaction.setVoided(false);
			} else if (value.equals(Language.getString("OperationReconciledValue"))) {
				transaction.setCleared(false);
				transaction.setReconciled(true);
				transaction.setVoided(false);
			} else if (value.equals(Language.getString("OperationLitigiousValue"))) {
				transaction.setCleared(false);
				transaction.setReconciled(false);
				transaction.setVoided(true);
			}
			break;

		case 2: // Date
			// The day/month order comes from MoneyUtils.isDayFirst(). Text that fails to parse
			// keeps the previous date.
			try {
				transaction.setDate(MoneyUtils.parseSlashDate((String) value, MoneyUtils.isDayFirst()));
			} catch (Exception e) {
				// ignore
			}
			break;

		case 3: // Category
			// The category is set and then locked, and after that the auto-categories are applied
			// again across the whole current account.
			transaction.setCategory((String) value, AccountStack.getCurrentAccount());
			transaction.lockCategory();
			AccountStack.getCurrentAccount().applyAutoCategories();
			break;

		case 4: // Payee
			transaction.setPayee((String) value);
			break;

		case 5: // Memo
			transaction.setMemo((String) value);
			break;

		case 6: // Amount
			// An amount that fails to parse keeps the old one. After a successful change,
			// getSortedBills is called and its result is not kept.
			try {
				transaction.setAmount(MoneyUtils.parseDecimalAmount((String) value));
				AccountStack.getCurrentAccount().getSortedBills();
			} catch (Exception e) {
				// ignore
			}
			break;
		}
		// Every branch that gets past the no-change check ends here: the row event goes out first,
		// then the owner refreshes this transaction's column, then the account graph is redrawn.
		this.fireTableRowsUpdated(row, row);

		owner.refreshItem(transaction, col);
		MainWindow.accountPanel.refreshGraph(null);
	}
}
