package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes the entry picked in the popup into the dialog's categoryCombo.
 */
final class AccountSelectListener implements ActionListener {

	final AccountPickerListener source;
	
	AccountSelectListener(AccountPickerListener picker) {
		source = picker;
	}

	@Override
    public final void actionPerformed(ActionEvent actionevent) {
        String s = GuiUtil.getCategoryChosenInPopup(actionevent);
        source.owner.categoryCombo.setSelectedItem(s);
    }

}
