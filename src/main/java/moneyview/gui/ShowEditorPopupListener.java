package moneyview.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Action listener for the menu button next to the category combo box in the cell editor.
 * The panel holds two components, the category combo box and the menu button.
 *
 */
final class ShowEditorPopupListener implements ActionListener {
    /**
     * Reached from ComboReplaceListener as owner.owner to replace the editor's categoryCombo.
     */
    final AItemTableCellEditor owner;
    private final JPanel panel;
    private final JTable table;
    private final int row;
    private final int column;

    /**
     * Constructor receives the panel already containing the category combo box.
     * If the user selects a new category from the popup, the old
     * combo box is removed from the panel and a new one is created.
     * 
     * @param owner reference to the {@code AItemTableCellEditor} object
     * @param panel reference to the panel into which the combo box is put
     * @param table reference to the {@code JTable} widget to read the cell's current value
     * @param row row of the transaction being edited
     * @param column column selected when entering edit mode
     */
    ShowEditorPopupListener(final AItemTableCellEditor owner, JPanel panel, JTable table, int row, int column) {
        this.owner = owner;
        this.panel = panel;
        this.table = table;
        this.row = row;
        this.column = column;
    }

    /**
     * Display the categories from the current account as a popup menu.
     * Selecting an item calls the {@link ComboReplaceListener}, which puts the chosen
     * category into a new combo box.
     *
     * @param evt the ActionEvent received when popping up the menu
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Categories are taken from the current account at click time, not when the editor was
        // built. The popup opens at the button's top left corner, and each chosen item goes to a
        // new ComboReplaceListener bound to this panel and cell.
        GuiUtil.createCategoryPopup(
                new ComboReplaceListener(this, panel, table, row, column),
                AccountStack.getCurrentAccount()).show((Component)evt.getSource(), 0, 0);
        
    }
}
