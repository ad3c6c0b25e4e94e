/*
 * Shows a category popup built for AccountStack.getCurrentAccount() at the button's top-left
 * corner; CategorySelectListener writes the chosen entry into the owning NewOperationDialog's
 * categoryCombo.
 */
package moneyview.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class CategoryPickerListener implements ActionListener {

    final NewOperationDialog owner;

    CategoryPickerListener(NewOperationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        JPopupMenu categoryPopup = GuiUtil.createCategoryPopup(new CategorySelectListener(this), AccountStack.getCurrentAccount());
        categoryPopup.show((Component)(e.getSource()), 0, 0);
    }
}
