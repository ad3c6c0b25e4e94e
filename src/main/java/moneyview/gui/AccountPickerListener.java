/*
 * Shows a category popup at the top-left corner of the clicked button; the entry picked in it is
 * written into the owning PlannedItemDialog's categoryCombo by an AccountSelectListener.
 */
package moneyview.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class AccountPickerListener implements ActionListener {

	final PlannedItemDialog owner;

	AccountPickerListener(PlannedItemDialog dialog) {
		owner = dialog;
	}

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The popup is built with no account, unlike the NewOperationDialog picker, which passes
        // AccountStack.getCurrentAccount().
        JPopupMenu textMenu = GuiUtil.createCategoryPopup(new AccountSelectListener(this), null);
        textMenu.show((Component)(e.getSource()), 0, 0);
    }
}
