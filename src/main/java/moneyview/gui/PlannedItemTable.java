package moneyview.gui;

import static moneyview.locale.Language.getMessage;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import moneyview.Log;
import moneyview.account.PlannedOperation;

/**
 * =================================================================================================
 * Table showing the planned items.
 */
public class PlannedItemTable extends JTable implements ComponentListener, ItemViewCallbacks {
  static final String logTag = PlannedItemTable.class.getSimpleName();
  private static AbstractTableModel tableModel = null;
  /**
   * Last cell passed to isCellEditable; -1 means none. Reset after a delete or a new model so an
   * old pair cannot open an editor.
   */
  int selectedRow = -1;
  int selectedColumn = -1;
  /**
   * Seven column headers, filled once from the message bundle when the class loads. The model's
   * column count and the resize loop both take their length from this array.
   */
  static String[] columnNames = new String[7];

  // iniitalize when class is first touched
  static {
    columnNames[0] = getMessage("columnNamesPlanned_1");
    columnNames[1] = getMessage("columnNamesPlanned_2");
    columnNames[2] = getMessage("columnNamesPlanned_3");
    columnNames[3] = getMessage("columnNamesPlanned_4");
    columnNames[4] = getMessage("columnNamesPlanned_5");
    columnNames[5] = getMessage("columnNamesPlanned_6");
    columnNames[6] = getMessage("columnNamesPlanned_7");
  }

  /**
   * Percent of the table width for each column, in columnNames order; they sum to 100. At 800 px
   * the first column gets 800 * 25 / 100 = 200.
   */
  int[] columnWidths = { 25, 10, 7, 10, 20, 20, 8 };
  int amountColumn = 2;

  public PlannedItemTable() {
    setRowHeight(22);
  }

  // ItemViewCallbacks implementation
  @Override
  public final void onEscape() {
    // Discards the pending edit, whereas onLoad commits it.
    if (isEditing()) {
      getCellEditor().cancelCellEditing();
    }
  }

  @Override
  public final void onEnter() {
    if (isEditing()) {
      getCellEditor().stopCellEditing();
    }
  }

  @Override
  public final void onDelete() {
    final int row = MainWindow.plannedTable.getSelectedRow();
    // Nothing is deleted while no row is selected or a cell is being edited.
    if ((row < 0) || isEditing()) {
      return;
    }
    deleteRow(row);
  }

  // ===========================================================================================================
  // guts

  /**
   * Ask for permission, then delete a Planned operation. This pops up an OK/Cancel dialog.
   */
  public final boolean deleteRow(final int rowToDelete) {
    // Only YES_OPTION, which has the same value as OK_OPTION, goes on; Cancel or closing the
    // dialog returns false with the list unchanged.
    final int answer = JOptionPane.showConfirmDialog(null, getMessage("APlannedItemTable.7"), "", JOptionPane.OK_CANCEL_OPTION);
    if (answer != JOptionPane.YES_OPTION) {
      return false;
    }
    PlannedOperation.removeOperation(rowToDelete);
    PlannedItemTable table = MainWindow.plannedTable;
    // Fired after the removal so the view's row count matches the list again.
    tableModel.fireTableRowsDeleted(rowToDelete, rowToDelete);
    MainWindow.plannedPanel.refresh();
    selectedRow = -1;
    selectedColumn = -1;
    return true;
  }

  /**
   * @return the table model
   */
  public static AbstractTableModel getTableModel() {
    return tableModel;
  }

  /**
   * Is a particular cell (row Y, column X) editable?
   * A cell becomes editable when it is asked for twice in a row.
   */
  @Override
  public boolean isCellEditable(int row, int col) {
    boolean result = false;
    switch (col) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        if ((selectedRow == row) && (selectedColumn == col)) {
          result = true;
        }
        break;
      default:
        result = false;
        break;
    }
    selectedRow = row;
    selectedColumn = col;
    Log.debug(logTag, "isCellEditable: returns " + result);
    return result;
  }

  @Override
  public void setModel(final TableModel model) {
    super.setModel(model);
    selectedRow = -1;
    selectedColumn = -1;
  }

  /**
   * Create the tables model that can be used as the #setModel() value for this JTable.
   */
  public final AbstractTableModel createTableModel() {
    // The static field is overwritten on each call, so getTableModel and deleteRow use the model
    // created last.
    tableModel = new PlannedItemTableModel(this);
    return tableModel;
  }

  public final void refreshRow(final PlannedOperation operation, final int column) {
    // Remembers the current selection, so the next isCellEditable call for that same cell opens
    // the editor at once.
    selectedRow = getSelectedRow();
    selectedColumn = getSelectedColumn();
    final int row = PlannedOperation.indexOfOperation(operation);
    GuiUtil.scrollToRow(this, row, column);
  }

  // =================================================================================================
  // colums widths
  /**
   * The table was resized. Update the column widths as percentages of the table width.
   */
  public void componentResized(ComponentEvent event) {
    int width = getWidth();
    PlannedItemTable table = this;
    for (int i = 0; i < columnNames.length; i++) {
      // Integer division truncates: at 803 px, 803 * 7 / 100 = 56.
      table.getColumnModel().getColumn(i).setPreferredWidth((width * columnWidths[i]) / 100);
    }
    MainWindow.scheduleRefresh();
  }

  public void componentHidden(ComponentEvent e) {
    // not interested
  }

  public void componentMoved(ComponentEvent e) {
    // not interested
  }

  public void componentShown(ComponentEvent e) {
    // not interested
  }
}
