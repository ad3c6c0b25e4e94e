package moneyview.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.Transaction;
import moneyview.locale.Language;

/**
 * Transaction table of the current account. It remembers the last cell asked about, so most
 * columns start editing only on a second click on the same cell.
 */
public class ItemTable extends JTable implements ComponentListener, ItemViewCallbacks {
	static final String	TAG							= ItemTable.class.getSimpleName();

	/**
	 * Shared by all instances. createTableModel must run first, because deleteRow and sortByColumn
	 * fire events on it.
	 */
	private static AbstractTableModel tableModel	= null;

	/**
	 * -1 means no cell is remembered, so the next click counts as a first click.
	 */
	int				selectedRow						= -1;
	int				selectedColumn					= -1;

	/**
	 * Indices 0 to 7 must match columnAscending, columnWidthPercents and the switch in
	 * sortByColumn.
	 */
	static String[]	columnNames;
	static {
		final String pre = "columnNamesAccount_";
		columnNames = new String[8];
		columnNames[0] = Language.getMessage(pre + "1");
		columnNames[1] = Language.getMessage(pre + "2");
		columnNames[2] = Language.getMessage(pre + "3");
		columnNames[3] = Language.getMessage(pre + "4");
		columnNames[4] = Language.getMessage(pre + "5");
		columnNames[5] = Language.getMessage(pre + "6");
		columnNames[6] = Language.getMessage(pre + "7");
		columnNames[7] = Language.getMessage(pre + "8");
	}

	boolean[]		columnAscending					= { true, true, true, true, true, true, true, true };

	/**
	 * The percentages add up to 100 (5+2+7+18+34+18+8+8).
	 */
	int[]			columnWidthPercents				= { 5, 2, 7, 18, 34, 18, 8, 8 };

	/**
	 * Column 2 maps to account sort key 0.
	 */
	int				sortColumn						= 2;

	public ItemTable() {
		super();
		final int ITEM_HEIGHT = 28;

		setRowHeight(ITEM_HEIGHT);
	}

	/**
	 * Make item editor disAppear (send cancel to it)
	 */
	@Override
	public final void onEscape() {
		if (isEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Make item editor disAppear (send finish to it)
	 */
	@Override
	public final void onEnter() {
		if (isEditing()) {
			getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Delete the selected row after confirmation, unless a cell is being edited.
	 */
	@Override
	public final void onDelete() {
		// The row is read from MainWindow.accountTable, not from this instance.
		final int row = MainWindow.accountTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		if (isEditing()) {
			return;
		}
		deleteRow(row, true);
	}

	/**
	 * Delete row of the current account, reset the selected cell.
	 *
	 * @param row
	 * @param isAsk
	 *                ask the user for confirmation first
	 * @return true if the row was deleted, false otherwise (selection
	 *         listener busy or not confirmed).
	 */
	public final boolean deleteRow(final int row, final boolean isAsk) {
		// Only asked deletions wait for an idle selection listener. With isAsk false the row is
		// removed at once, without any check.
		if (isAsk) {
			if (!ItemTableSelectionListener.isIdle()) {
				return false;
			}
		}
		if (isAsk) {
			final int option = JOptionPane.showConfirmDialog(null, Language.getMessage("AItemTable.0"), "",
					JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION) {
				return false;
			}
		}
		AccountStack.getCurrentAccount().removeBillAt(row);
		AccountStack.getCurrentAccount().getSortedBills();
		final ItemTable table = MainWindow.accountTable;
		tableModel.fireTableRowsDeleted(row, row);
		MainWindow.accountPanel.refreshGraph(null);
		// Clearing the remembered cell makes the next click on any cell a first click.
		selectedRow = -1;
		selectedColumn = -1;
		return true;
	}

	/**
	 * Opens or closes a row for editing. Closing forgets the remembered cell, so the next click on
	 * a cell of the row is a first click again.
	 */
	public final void setRowOpen(final int row, final boolean open) {
		if (!open) {
			selectedRow = -1;
			selectedColumn = -1;
		}
		repaint(getCellRect(row, 0, true).union(getCellRect(row, getColumnCount() - 1, true)));
	}

	public static AbstractTableModel getTableModel() {
		return tableModel;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		boolean isEditable = false;

		switch (column) {
			// editable when the same cell is clicked again
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				// A first click only records the cell, and the same cell clicked again becomes
				// editable.
				if (selectedRow == row && selectedColumn == column) {
					isEditable = true;
				} else {
					isEditable = false;
				}
				break;

			// directly editable unless standard without transfer
			case 4:
				if ((!AccountStack.getCurrentAccount().getBill(row).isStandard()) ||
						(AccountStack.getCurrentAccount().getBill(row).getTransfer() != null)) {
					isEditable = true;
				} else if (selectedRow == row && selectedColumn == column) {
					isEditable = true;
				} else {
					isEditable = false;
				}
				break;

			// not editable
			default:
				isEditable = false;
				break;
		}

		// Every call records the cell, so calling this from anywhere else changes what counts as a
		// second click.
		selectedRow = row;
		selectedColumn = column;

		Log.verbose(TAG, "isCellEditable: returns " + isEditable);
		return isEditable;
	}

	@Override
	public void setModel(final TableModel model) {
		super.setModel(model);
		// A new model invalidates the remembered cell.
		selectedRow = -1;
		selectedColumn = -1;
	}

	/**
	 * @return model
	 */
	public final AbstractTableModel createTableModel() {
		tableModel = new OperationTableModel(this);

		return tableModel;
	}

	/**
	 * Refresh selected row.
	 *
	 * @param item
	 * @param col
	 *                maybe needs to sort
	 */
	public final void refreshItem(final Transaction item, final int col) {
		selectedRow = getSelectedRow();
		selectedColumn = getSelectedColumn();
		// Editing the sort column or column 6 triggers a re-sort.
		if (col == sortColumn || col == 6) {
			sortByColumn(sortColumn, AccountStack.getCurrentAccount(), false);
		}
		// Scrolls to the item's index after the sort, since its row may have moved.
		GuiUtil.scrollToRow(this, AccountStack.getCurrentAccount().indexOfBill(item), col);
	}

	/** refresh with sort the current column */
	public final void resortCurrentColumn() {
		sortByColumn(sortColumn, AccountStack.getCurrentAccount(), false);
	}

	/**
	 * @param col
	 * @param account
	 * @param doToggle
	 *                invert the order when the column is already sorted
	 */
	public final void sortByColumn(final int col, final Account account, final boolean doToggle) {
		Log.verbose(TAG, "clickOnColumnHeader: col=" + col);
		// The direction flips only when the same column is clicked again. A different column keeps
		// its own stored direction.
		if (doToggle) {
			if (sortColumn == col) {
				columnAscending[sortColumn] = !columnAscending[sortColumn];
			}
		}
		sortColumn = col;

		account.getSortedBills();

		// maps the table column to the account's sort key
		int sortType;
		switch (sortColumn) {
			case 0:
				sortType = 4;
				break;
			case 1:
				sortType = 7;
				break;
			case 2:
				sortType = 0;
				break;
			case 3:
				sortType = 2;
				break;
			case 4:
				sortType = 1;
				break;
			case 5:
				sortType = 6;
				break;
			case 6:
				sortType = 3;
				break;
			case 7:
				sortType = 5;
				break;
			default:
				// Unknown columns fall back to key 0, the same as column 2.
				sortType = 0;
				break;
		}
		account.sortBills(sortType, columnAscending[sortColumn]);

		final JTableHeader th = getTableHeader();
		final TableColumnModel tcm = th.getColumnModel();

		// Expects at least 8 columns in the column model; getColumn throws otherwise.
		for (int i = 0; i < columnNames.length; i++) {
			final TableColumn tc = tcm.getColumn(i);
			if (sortColumn == i) {
				// The header is HTML so the entity renders: ascending shows &#9660; and descending
				// shows &#9650;.
				tc.setHeaderValue("<html>" + columnNames[i] + (columnAscending[sortColumn] ? " &#9660;" : " &#9650;") + "</html>");
			} else {
				tc.setHeaderValue(columnNames[i]);
			}
		}
		th.repaint();
		tableModel.fireTableDataChanged();
	}

	public final void resizeColumns(final int w) {
		for (int i = 0; i < columnNames.length; i++) {
			final TableColumn column = getColumnModel().getColumn(i);
			// With w = 1000, column 4 gets 340 px and column 1 gets 20 px. Integer division can
			// leave the total a few pixels under w.
			column.setPreferredWidth(w * columnWidthPercents[i] / 100);
		}

		MainWindow.scheduleRefresh();
	}

	@Override
	public void tableChanged(final TableModelEvent e) {
		super.tableChanged(e);

		// The header row, or an all-columns event (as sent by fireTableDataChanged), clears the
		// remembered cell.
		if (e.getFirstRow() == -1 || e.getLastRow() == -1 || e.getColumn() == -1) {
			selectedRow = -1;
			selectedColumn = -1;
		} else if ((e.getFirstRow() <= selectedRow && e.getLastRow() >= selectedRow) && e.getColumn() == selectedColumn) {
			selectedRow = -1;
			selectedColumn = -1;
		}
	}

	@Override
	public void componentResized(final ComponentEvent e) {
		// Keeps the column widths proportional to the table width.
		resizeColumns(getWidth());
	}

	@Override
	public void componentHidden(final ComponentEvent e) {
	}

	@Override
	public void componentMoved(final ComponentEvent e) {
	}

	@Override
	public void componentShown(final ComponentEvent e) {
	}
}
