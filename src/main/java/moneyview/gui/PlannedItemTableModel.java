/*
 * Presents the planned operations as seven string columns, with each row index taken as the
 * operation's position in PlannedOperation. getValueAt formats each field for display. setValueAt
 * parses an edited string back into the operation, but skips the update when the value matches
 * what is already displayed. After a change it fires a row update, asks the table to scroll back
 * to the edited row, and refreshes the planned panel.
 */
package moneyview.gui;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

import moneyview.Log;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;

/**
 * The interlink to the visual Table-rendering system
 */
final class PlannedItemTableModel extends AbstractTableModel {

  final PlannedItemTable table;

  /**
   * constructor
   */
  PlannedItemTableModel(final PlannedItemTable table) {
    super();
    this.table = table;
  }

  // =================================================================================================
  // INTERFACE - AbstractTableModel
  // =================================================================================================

  @Override
  final public Object getValueAt(final int row, final int column) {
    Object result = null;
    // Row numbers index the operation list directly, so rows follow PlannedOperation's order.
    PlannedOperation plitem = PlannedOperation.getOperation(row);
    switch (column) {
      case 0:
        result = plitem.getPayee();
        break;
      case 1:
        result = plitem.getExternalId();
        break;
      case 2:
        result = MoneyUtils.getShortDateFormat().format(plitem.getDate());
        break;
      case 3:
        result = PlannedOperation.getPeriodicityLabel(plitem.getPeriodicity());
        break;
      case 4:
        result = MoneyUtils.displayCategory(plitem.getCategory());
        break;
      case 5:
        result = plitem.getDisplayMemo();
        break;
      case 6:
        result = plitem.getFormattedAmount();
        break;
      default:
        // A column outside 0 to 6 displays as an empty string.
        result = "";
        break;
    }
    return result;
  }

  @Override
  final public int getRowCount() {
    // The return value of getOperationCount is the row count, and it is called each time
    // Swing asks for the count.
    return PlannedOperation.getOperationCount();
  }

  @Override
  final public int getColumnCount() {
    // The column count comes from the table's static names array, which has seven entries.
    return PlannedItemTable.columnNames.length;
  }

  @Override
  final public String getColumnName(final int column) {
    return PlannedItemTable.columnNames[column];
  }

  @Override
  final public Class getColumnClass(int col) {
    // Every column reports String, matching the strings getValueAt returns.
    return String.class;
  }

  /**
   * Store an edited value into the planned operation, then refresh the view.
   */
  @Override
  final public void setValueAt(final Object value, final int row, final int col) {
    Log.debug(PlannedItemTable.logTag, "TableModel.setValueAt: row=" + row + ", col=" + col + ", value=" + value);

    // Compares against the current display text; for example, leaving an amount cell showing the
    // same formatted amount returns here without firing any event.
    String flatString = (String) getValueAt(row, col);
    if (MoneyUtils.equalsNullSafe(flatString, value)) { // string equality is simple and hard comparison
      Log.verbose(PlannedItemTable.logTag, "TableModel.setValueAt: row=" + row + ", col=" + col + ", value=" + value + "  !! SAME INPUT VALUE AS MODEL DETECTED !! ");
      return;
    }

    PlannedOperation operation = PlannedOperation.getOperation(row);

    switch (col) {
      case 0:
        operation.setPayee((String) value);
        break;
      case 1:
        operation.setExternalId((String) value);
        break;
      case 2:
        try {
          // An unparsable date leaves the old date in place, and the row is still refreshed below.
          Date parsed = MoneyUtils.parseSlashDate((String) value, MoneyUtils.isDayFirst());
          operation.setDate(parsed);
        } catch (Exception e) {
        }
        break;
      case 3:
        // Converts the periodicity label back to its number.
        int is = PlannedOperation.parsePeriodicity((String) value);
        operation.setPeriodicity(is);
        break;
      case 4:
        operation.setCategory((String) value);
        break;
      case 5:
        operation.setMemo((String) value);
        break;
      case 6:
        try {
          // An unparsable amount keeps the previous amount.
          operation.setAmount(MoneyUtils.parseDecimalAmount((String) value));
        } catch (Exception e) {
        }
        break;
    }
    // Fired only after the operation has changed, so the view re-reads the updated row.
    fireTableRowsUpdated(row, row);
    // re-display the edited row
    table.refreshRow(operation, col);
    MainWindow.plannedPanel.refresh();
  }
}
