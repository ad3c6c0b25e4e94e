package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Account;

/**
 * Reloads the description and comment completions from the account named in categoryCombo on every
 * selection change, including the automatic first one.
 */
final class CategoryChangeListener implements ActionListener {

	final PlannedItemDialog owner;
	
	CategoryChangeListener(PlannedItemDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
        String name = (String)owner.categoryCombo.getSelectedItem();
        owner.descriptionField.setCompletions(Account.findAccount(name).getLabelCounts());
        owner.commentField.setCompletions(Account.findAccount(name).getNameCounts());
    }
}
