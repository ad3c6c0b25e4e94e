package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Account;

/**
 * Reloads the payee and memo completions from the account named in accountCombo on every
 * selection change, including the automatic first one.
 */
final class CategoryChangeListener implements ActionListener {

	final PlannedItemDialog owner;
	
	CategoryChangeListener(PlannedItemDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent) {
        String name = (String)owner.accountCombo.getSelectedItem();
        owner.payeeField.setCompletions(Account.findAccount(name).getPayeeCounts());
        owner.memoField.setCompletions(Account.findAccount(name).getMemoCounts());
    }
}
