package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import moneyview.Log;
import moneyview.account.MoneyUtils;
import moneyview.account.Transaction;
import moneyview.gui.widget.AutoCompleteField;
import moneyview.locale.Language;

/**
 * Auxiliary class implementing the {@link javax.swing.table.TableCellEditor TableCellEditor}
 * interface for editing cells of the transaction table.
 * <p>Depending on the column, it provides combo boxes for the operation status and the category,
 * and auto-completion text fields for the other cells.
 *
 */
public class AItemTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final String logTag = AItemTableCellEditor.class.getSimpleName();

    /**
     * Constructor only writes a debug log entry.
     */
    public AItemTableCellEditor() {
        Log.debug(logTag, "AItemTableCellEditor constructor()");
    }

    /**
     * Index of the currently edited row.
     */
    private int row;
    /**
     * Index of the currently edited column.
     */
    private int column;

    /**
     * Text field allowing completion of its contents from a list of values. This
     * text field is used by default to edit cells, unless one of the other editors is called.
     */
    AutoCompleteField textEditor = null;

    /**
     * Combo box for editing the category column. It is added to a panel that also holds
     * the button to open the category popup.
     */
    JComboBox categoryCombo = null;

    /**
     * Combo box for editing the operation status column.
     */
    private JComboBox operationCombo = null;

    /**
     * Method to instantiate and place the editor depending on the column being edited.
     *
     * <ul>
     * <li>Column 1: a combo box for the operation status.</li>
     * <li>Column 2: the text field with a button opening a date chooser dialog.</li>
     * <li>Column 3: a category combo box with a button opening a category popup.</li>
     * <li>Column 4: the text field with payee completions; for non-standard transactions or
     *   transactions with a transfer, a panel with buttons for handling the transaction.</li>
     * <li>Column 5: the text field with memo completions.</li>
     * <li>Otherwise: the plain text field.</li>
     * </ul>
     *
     * @param table
     * @param value
     * @param isSelected
     * @param rowIndex
     * @param columnIndex
     * @return the component to be rendered in the selected row
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
        Log.debug(logTag, "getTableCellEditorComponent: value=" + value + ", isSelected=" + isSelected + ", row=" + rowIndex
                + ", column=" + columnIndex);
        // remember the current row and column
        row = rowIndex;
        // Row and column are kept for getCellEditorValue, which picks the value source by column.
        // A new text field replaces the previous one on every call, even when a combo box is
        // returned.
        column = columnIndex;

        // text field used by default
        textEditor = new AutoCompleteField();
        // See if the cell has custom editor other than the text editor
        switch (column) {
            case (1): {
                // Operation status combo box
                operationCombo = new JComboBox<String>();
                // The null first entry gives a choice for no status.
                operationCombo.addItem(null);
                operationCombo.addItem(Language.getMessage("OperationClearedValue"));
                operationCombo.addItem(Language.getMessage("OperationReconciledValue"));
                operationCombo.addItem(Language.getMessage("OperationLitigiousValue"));
                // Fill combo box with the current value from the table
                operationCombo.setSelectedItem((String) table.getValueAt(rowIndex, columnIndex));
                // For column 1, getCellEditorValue returns this combo's selected item, which may
                // be null.
                return operationCombo;
            }
            case (2): {
                // Date chooser
                // Create a panel to do the layout of both text field and button
                JPanel datePanel = new JPanel();
                datePanel.setLayout(new BorderLayout());
                // Fill the text field being a child element of the panel
                textEditor.setText((String) table.getValueAt(rowIndex, columnIndex));
                // The text field fills the center; the calendar button goes to the east side only
                // if a date can be parsed.
                datePanel.add(textEditor);
                // If the date parses from neither the text nor the table value, the button is
                // never added and only the text field is shown.
                try {
                    // Parse the date from the text field; it is passed on to the date chooser
                    Date currentDate;
                    try {
                        // isDayFirst decides whether the slash date is read day first or month
                        // first.
                        currentDate = MoneyUtils.parseSlashDate(textEditor.getText(), MoneyUtils.isDayFirst());
                    } catch (Exception exc) {
                        // fall back to the table's value
                        currentDate = MoneyUtils.parseSlashDate((String) table.getValueAt(rowIndex, columnIndex), MoneyUtils.isDayFirst());
                    }
                    // Add a button to the panel which fires the date dialog
                    JButton button = GuiUtil.createCalendarButton(28, 28);
                    // The chooser starts from the date parsed now; text typed later does not
                    // change its start date.
                    button.addActionListener(new DateDialogListener(this, currentDate));
                    datePanel.add(button, BorderLayout.EAST);
                    // Dimension the button
                    button.setPreferredSize(new Dimension(28, 28));
                    // re-validate the panel to restore layout
                    datePanel.revalidate();
                } catch (Exception parsex) {
                    // intentionally left blank
                }
                // return the panel
                return datePanel;
            }
            // For column 3, getCellEditorValue reads categoryCombo, which ComboReplaceListener may
            // replace while editing.
            case (3): {
                // operation category combo
                // Instantiate the combo box from the current account's categories
                categoryCombo = GuiUtil.createCategoryCombo(AccountStack.getCurrentAccount());
                // Fill combo box with the current value from the table
                categoryCombo.setSelectedItem((String) table.getValueAt(rowIndex, columnIndex));
                // Create a panel to do the layout of both combo and pop-up button
                JPanel categoryPanel = new JPanel();
                final JTable catTable = table;
                categoryPanel.setLayout(new BorderLayout());
                categoryPanel.add(categoryCombo);
                try {
                    // Add a button to the panel which fires the expanded list
                    final JButton button = GuiUtil.createMenuButton(28, 28);
                    // The listener gets the panel so it can swap the combo box inside it, and the
                    // cell position to preselect the cell's current value.
                    button.addActionListener(new ShowEditorPopupListener(this, categoryPanel,
                            catTable, rowIndex, columnIndex));
                    // add the button to the panel
                    categoryPanel.add(button, BorderLayout.EAST);
                    // Dimension the button
                    button.setPreferredSize(new Dimension(28, 28));
                    // re-validate the panel to restore layout
                    categoryPanel.revalidate();
                } catch (Exception parsex) {
                    // intentionally left blank
                }
                // return the panel
                return categoryPanel;
            }
            // Payee completions are set even when the plain text field is returned.
            case (4): {
                // payee field, add the completion string-array from the current account
                textEditor.setCompletions(AccountStack.getCurrentAccount().getPayeeCounts());
                // A standard transaction without transfer is edited in the plain text field.
                Transaction tx = AccountStack.getCurrentAccount().getBill(rowIndex);
                // A standard transaction without transfer leaves the switch and gets the plain
                // text field filled below.
                if (tx.isStandard() && (tx.getTransfer() == null)) {
                    break;
                }
                // time of building the editor, used by the buttons to ignore too early clicks
                final long tod = System.currentTimeMillis();
                // create a panel that allows adding our layout
                JPanel splitLinePanel = new JPanel();
                splitLinePanel.setLayout(new BorderLayout());
                // see if we display editable text field or notes panel
                if (tx.getTransfer() == null) {
                    // Fill the text field being a child element of the panel
                    textEditor.setText((String) table.getValueAt(rowIndex, columnIndex));
                    // The editable text field goes on top, the function buttons below it.
                    splitLinePanel.add(textEditor, BorderLayout.NORTH);
                    // create a panel that shows what to do with the transaction
                    JPanel funcPanel = new JPanel();
                    JLabel funcLabel = new JLabel("<html>" + Language.getMessage("AItemTableCellEditor.0") + " &#9658; </html>");
                    funcLabel.setForeground(UiStyles.lightBlue);
                    funcPanel.add(funcLabel, BorderLayout.WEST);
                    funcPanel.setBackground(Color.black);
                    // add buttons that give the user several options for the current line
                    JButton clearButton = new JButton(Language.getMessage("AItemTableCellEditor.10"));
                    // All buttons share tod, taken once above, and ignore clicks within 500 ms of
                    // it.
                    clearButton.addActionListener(new ClearEntryListener(this, tod, tx));
                    clearButton.setMargin(new Insets(0, 0, 0, 0));
                    funcPanel.add(clearButton, BorderLayout.CENTER);
                    JButton closeButton = new JButton(Language.getMessage("AItemTableCellEditor.11"));
                    closeButton.addActionListener(new CloseRowListener(this, tod, rowIndex));
                    closeButton.setMargin(new Insets(0, 0, 0, 0));
                    funcPanel.add(closeButton, BorderLayout.EAST);
                    splitLinePanel.add(funcPanel, BorderLayout.CENTER);
                } else {
                    // display the payees of the transaction and of its transfer as a notice
                    textEditor.setText((String) table.getValueAt(rowIndex, columnIndex));
                    // Both payees are shown as a read-only notice, the transfer's in blue as the
                    // renderer draws it. The text field is filled but not placed in this panel, so
                    // getCellEditorValue returns the cell's text unless a button changes it.
                    JLabel notice = new JLabel("<html>" + MoneyUtils.nullToEmpty(tx.getPayee()) + "<br><br>"
                            + "<font color=\"blue\">" + MoneyUtils.nullToEmpty(tx.getTransfer().getPayee())
                            + "</font></html>");
                    splitLinePanel.add(notice, BorderLayout.NORTH);
                    // create a panel that shows what to do with the transaction
                    JPanel buttonPanel = new JPanel();
                    buttonPanel.setBackground(Color.black);
                    // add button for deassigning the split transaction
                    JButton splitButton = new JButton(Language.getMessage("AItemTableCellEditor.16"));
                    splitButton.addActionListener(new ClearSplitListener(this, tod, tx));
                    splitButton.setMargin(new Insets(0, 0, 0, 0));
                    buttonPanel.add(splitButton, BorderLayout.WEST);
                    // add button for copying the transfer into the transaction
                    JButton copyTxButton = new JButton(Language.getMessage("AItemTableCellEditor.17"));
                    // Copies the transfer into the transaction and also writes its payee into the
                    // text field.
                    copyTxButton.addActionListener(new CopyTransactionListener(this, tod, tx));
                    copyTxButton.setMargin(new Insets(0, 0, 0, 0));
                    buttonPanel.add(copyTxButton, BorderLayout.CENTER);
                    // add button for detaching the transfer into a transaction of its own
                    JButton delTxButton = new JButton(Language.getMessage("AItemTableCellEditor.18"));
                    // Detaches the transfer into a transaction of its own in the current account.
                    delTxButton.addActionListener(new DeleteTransactionListener(this, tod, tx));
                    delTxButton.setMargin(new Insets(0, 0, 0, 0));
                    buttonPanel.add(delTxButton, BorderLayout.EAST);
                    splitLinePanel.add(buttonPanel, BorderLayout.CENTER);
                }
                // re-validate the panel to restore layout
                splitLinePanel.revalidate();
                // return the panel
                return splitLinePanel;
            }
            case (5): {
                // Memo field of the current account
                textEditor.setCompletions(AccountStack.getCurrentAccount().getMemoCounts());
                // Memo completions, then the plain text field below.
                break;
            }
        }
        // fill in the cell content via the standard text field
        textEditor.setText((String) table.getValueAt(rowIndex, columnIndex));
        // Reached for columns 0, 5, 6 and 7, for column 4 on standard rows without transfer, and
        // for any other index.
        return textEditor;
    }

    /**
     * Method to return the content of the cell after editing is done.
     *
     * @return an Object representing the cell content
     */
    @Override
    public Object getCellEditorValue() {
        Object obj;

        // Columns other than 1 and 3 read the text field; for column 2 it is the one inside the
        // date panel, for column 4 it may have been set by a button.
        switch (column) {
            case (1): {
                obj = operationCombo.getSelectedItem();
                break;
            }
            case (3): {
                obj = categoryCombo.getSelectedItem();
                break;
            }
            default: {
                obj = textEditor.getText();
            }
        }

        Log.verbose(logTag,"getCellEditorValue: row="+row+", column="+column+" returns Object="+obj);

        return obj;
    }

    /**
     * For debugging purposes.
     */
    @Override
    public void fireEditingStopped() {
        Log.verbose(logTag, "fireEditingStopped()");
        super.fireEditingStopped();
    }

    /**
     * For debugging purposes.
     */
    @Override
    public void fireEditingCanceled() {
        Log.verbose(logTag, "fireEditingCanceled()");
        super.fireEditingCanceled();
    }
}
