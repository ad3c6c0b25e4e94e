package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Action listener to replace the combo box with a new one containing
 * the new value selected from the pop-up menu.
 *
 */
final class ComboReplaceListener implements ActionListener {
    final ShowEditorPopupListener owner;
    private final JPanel panel;
    private final JTable table;
    private final int row;
    private final int column;
    
    ComboReplaceListener(final ShowEditorPopupListener owner, JPanel panel, JTable table,
            int row, int column) {
        this.owner = owner;
        this.panel = panel;
        this.table = table;
        this.row = row;
        this.column = column;
    }
    
    /**
     * Do the replacement of the combo box. The new combo box is first preselected with the
     * table's cell value, then with the category chosen in the popup, obtained from
     * {@code GuiUtil.getCategoryChosenInPopup()}.
     *
     * @param evt the event of the selected popup item
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The editor's field must still refer to the combo inside this panel, since that is the
        // one removed.
        panel.remove(owner.owner.categoryCombo);
        owner.owner.categoryCombo = GuiUtil.createCategoryCombo(AccountStack.getCurrentAccount());
        owner.owner.categoryCombo.setSelectedItem((String)table.getValueAt(row, column));
        // The field is reassigned before the selection, so getCellEditorValue reads the new combo.
        panel.add(owner.owner.categoryCombo, BorderLayout.CENTER);
        String newCategory = GuiUtil.getCategoryChosenInPopup(evt);
        // The popup's choice overrides the table value selected two lines above.
        owner.owner.categoryCombo.setSelectedItem(newCategory);
    }
}
