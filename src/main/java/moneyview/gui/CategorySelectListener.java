/*
 * Copies the entry chosen in the category popup into the categoryCombo of the NewOperationDialog,
 * reached through the CategoryPickerListener that built the popup.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategorySelectListener implements ActionListener {

    final CategoryPickerListener source;

    CategorySelectListener(CategoryPickerListener picker) {
        source = picker;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        String s = GuiUtil.getCategoryChosenInPopup(actionevent);
        source.owner.categoryCombo.setSelectedItem(s);
    }
}
