/*
 * Turns the PlannedItemDialog fields into a new PlannedOperation stored in the dialog's item
 * field, then sets confirmed and disposes the dialog so that AddPlannedItemListener can add it. An
 * empty account list, a bad amount or a bad date each show a message and return with the dialog
 * still open and confirmed unset. The account name, the periodicity label and the category are all
 * copied from their combo boxes.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

final class PlannedOkButtonListener implements ActionListener {

	final PlannedItemDialog owner;

	PlannedOkButtonListener(PlannedItemDialog dialog) {
		owner = dialog;
	}

	@Override
    public final void actionPerformed(ActionEvent actionevent) {
        // With no accounts the account combo is empty, and getSelectedItem().toString() further
        // down would fail, so the user is told and nothing is built.
        if (Account.accounts.isEmpty()) {
            JOptionPane.showMessageDialog(owner.getContentPane(), Language.getMessage("NewPlannedOperationDialog.10"),
            		Language.getMessage("WINDOW_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // item is replaced before validation, so after a failed parse it holds a partly filled
        // PlannedOperation while confirmed stays unset.
        owner.item = new PlannedOperation();
        if (owner.payeeField.getText().length() > 0) {
            owner.item.setPayee(owner.payeeField.getText());
        }
        if (owner.memoField.getText().length() > 0) {
            owner.item.setMemo(owner.memoField.getText());
        }
        // The external id is set to the chosen account's name.
        owner.item.setExternalId(owner.accountCombo.getSelectedItem().toString());
        // The label shown in the combo is turned back into its periodicity number with
        // parsePeriodicity, the reverse of getPeriodicityLabel used to fill it.
        owner.item.setPeriodicity(PlannedOperation.parsePeriodicity(owner.repeatCombo.getSelectedItem().toString()));
        try {
            owner.item.setAmount(MoneyUtils.parseAmount(owner.amountField.getText()));
            // The amount field holds no sign, so an expense stores the negation of the parsed
            // value.
            if (owner.expenseButton.isSelected()) {
                owner.item.setAmount(- owner.item.getAmount());
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(owner.getContentPane(), Language.getMessage("NewPlannedOperationDialog.9"), Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            Date transactionDate = MoneyUtils.parseSlashDate(owner.dateField.getText(), MoneyUtils.isDayFirst());
            owner.item.setDate(transactionDate);
        } catch (Exception exception) {
        	JOptionPane.showMessageDialog(owner.getContentPane(), Language.getMessage("NewPlannedOperationDialog.11"), Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
            // Resetting the field to the input template shows the user the expected date layout.
            owner.dateField.setText(MoneyUtils.getDateInputTemplate());
            return;
        }
        // Unlike OkButtonListener, the category is set with no account.
        if (owner.categoryCombo.getSelectedIndex() >= 0) {
            owner.item.setCategory(owner.categoryCombo.getSelectedItem().toString());
        }
        owner.confirmed = true;
        owner.dispose();
    }
}
