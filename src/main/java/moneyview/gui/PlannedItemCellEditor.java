package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.gui.widget.AutoCompleteField;

/**
 * One editor for all seven columns. It records the cell being edited so getCellEditorValue reads
 * the same widget it handed out for that column.
 */
public class PlannedItemCellEditor
        extends AbstractCellEditor
        implements TableCellEditor {

  private final static String logTag = PlannedItemCellEditor.class.getSimpleName();
  private int editRow;
  private int editColumn;

  /**
   * Replaced on every edit; DatePickerListener writes the picked date into it.
   */
  AutoCompleteField textEditor = null;
  JComboBox categoryPicker = null;

  private JComboBox accountCombo = new JComboBox();
  private JComboBox periodicityCombo = new JComboBox();

  public PlannedItemCellEditor() {
    Log.debug(logTag, "APlannedItemTableCellEditor constructor()");
    // Periodicity codes 1 to 9, added in that order. The editor returns the label, and setValueAt
    // parses it back.
    for (int i = 1; i <= 9; i++) {
      String name = PlannedOperation.getPeriodicityLabel(i);
      periodicityCombo.addItem(name);
    }
  }

  /**
   * The current cell should be editable-now.
   * Provide the currently set text to the editing component.
   *
   * @param table      the <code>JTable</code> that is asking the
   *                   editor to edit
   * @param value      the value of the cell to be edited
   * @param isSelected true if the cell is to be rendered with
   *                   highlighting
   * @param row        the row of the cell being edited
   * @param column     the column of the cell being edited
   * @return the component for editing
   */
  @Override
  public Component getTableCellEditorComponent(final JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column) {
    Log.debug(logTag, "getTableCellEditorComponent: " + "value=" + value + ", isSelected=" + isSelected + ", row=" + row + ", column=" + column);

    this.editRow = row;
    this.editColumn = column;

    // A new field for each edit, so no text carries over from the previous cell.
    textEditor = new AutoCompleteField();

    switch (column) {

      case 2: {
        // date widget
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        textEditor.setText((String) table.getValueAt(row, column));
        p.add(textEditor);
        try {
          final JButton calendarButton;
          Date d = null;
          try {
            // The picker's start date is parsed from the field text, with a second attempt on the
            // table value. If that also throws, the panel is returned without the calendar button.
            d = MoneyUtils.parseSlashDate(textEditor.getText(), MoneyUtils.isDayFirst());
          } catch (Exception e) {
            d = MoneyUtils.parseSlashDate((String) table.getValueAt(row, column), MoneyUtils.isDayFirst());
          }

          // quick date pick, dialog by a button next to the text field
          calendarButton = GuiUtil.createCalendarButton(22, 22);
          calendarButton.addActionListener(new DatePickerListener(this, d));
          p.add(calendarButton, BorderLayout.EAST);
          calendarButton.setPreferredSize(new Dimension(22, 22));
          p.revalidate();
        } catch (Exception e) {
          // not interested
        }
        return p;
      }

      case 1:
        // account picker edit widget
        accountCombo.removeAllItems();
        for (Account account : Account.accounts) {
          accountCombo.addItem(account.name);
        }
        accountCombo.setSelectedItem((String) table.getValueAt(row, column));
        return accountCombo;

      case 3:
        // Periodicity (standing order)
        periodicityCombo.setSelectedItem(table.getValueAt(row, column));
        return periodicityCombo;

      case 4:
        // category picker edit widget
        categoryPicker = GuiUtil.createCategoryCombo(null);
        categoryPicker.setSelectedItem((String)table.getValueAt(row,column));
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(categoryPicker);
        try {
          // quick Category pick, popup by a button next to the categories edit combo
          final JButton menuButton = GuiUtil.createMenuButton(22, 22);
          menuButton.addActionListener(new EditorMenuListener(this));
          p.add(menuButton, BorderLayout.EAST);
          menuButton.setPreferredSize(new Dimension(22, 22));
          p.revalidate();
        } catch (Exception e) {
          // not interested
        }
        return p;

      default: {
        textEditor.setText((String) table.getValueAt(row, column));
        return textEditor;
      }
    }
  }

  @Override
  public Object getCellEditorValue() {
    Object res = null;
    // editColumn picks the widget to read. Columns 0, 2, 5 and 6 return the text field, which for
    // column 2 sits inside the date panel.
    switch (editColumn) {
      case 1:
        // account picker
        res = accountCombo.getSelectedItem();
        break;
      case 3:
        res = periodicityCombo.getSelectedItem();
        break;

      case 4:
        // category picker
        res = categoryPicker.getSelectedItem();
        break;

      default:

        res = textEditor.getText();
        break;
    }
    Log.debug(logTag, "getCellEditorValue: " + "row=" + editRow + ", column=" + editColumn + " returns Object=" + res);
    return res;
  }

  /**
   * Logs, then notifies the listeners that editing stopped.
   */
  @Override
  public void fireEditingStopped() {
    Log.debug(logTag, "fireEditingStopped()");
    super.fireEditingStopped();
  }

  @Override
  public void fireEditingCanceled() {
    Log.debug(logTag, "fireEditingCanceled()");
    super.fireEditingCanceled();
  }
}
