/*
 * Builds a new Transaction from the NewOperationDialog fields and, once the amount and date both
 * parse, marks the dialog confirmed and disposes it. A parse failure shows an error, keeps the
 * dialog open and leaves confirmed unset.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import moneyview.account.MoneyUtils;
import moneyview.account.Transaction;
import moneyview.locale.Language;

final class OkButtonListener implements ActionListener {

    final NewOperationDialog owner;

    OkButtonListener(NewOperationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // owner.operation is replaced before any validation, so after a failed parse it holds a
        // partly filled Transaction.
        owner.operation = new Transaction();
        // Payee, memo and number are set only when non-empty, so a blank field leaves the
        // Transaction's value untouched.
        if (owner.payeeField.getText().length() > 0) {
            owner.operation.setPayee(owner.payeeField.getText());
        }
        if (owner.memoField.getText().length() > 0) {
            owner.operation.setMemo(owner.memoField.getText());
        }
        if (owner.numField.getText().length() > 0) {
            owner.operation.setNum(owner.numField.getText());
        }
        try {
            // Example: typing 25 with the expense button selected stores the negation of the
            // parsed 25.
            owner.operation.setAmount(MoneyUtils.parseAmount(owner.amountField.getText()));
            // The amount is typed without a sign, and the expense button negates it.
            if (owner.expenseButton.isSelected()) {
                owner.operation.setAmount(-owner.operation.getAmount());
            }
        } catch (Exception exception) {
            // Returning here leaves the dialog open so the user can correct the amount.
            JOptionPane.showMessageDialog(owner.getContentPane(), Language.getMessage("NewOperationDialog.10"), Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            // isDayFirst decides whether the first slash-separated part is read as the day or as
            // the month.
            Date transactionDate = MoneyUtils.parseSlashDate(owner.dateField.getText(), MoneyUtils.isDayFirst());
            owner.operation.setDate(transactionDate);
        } catch (Exception exception) {
        	JOptionPane.showMessageDialog(owner.getContentPane(), Language.getMessage("NewOperationDialog.11"), Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
            // Resetting the field to the input template shows the user the expected date layout.
            owner.dateField.setText(MoneyUtils.getDateInputTemplate());
            return;
        }
        // An index of -1 means nothing is selected, and the category is then left unset.
        if (owner.categoryCombo.getSelectedIndex() >= 0) {
            owner.operation.setCategory(owner.categoryCombo.getSelectedItem().toString(), AccountStack.getCurrentAccount());
        }
        owner.confirmed = true;
        owner.dispose();
    }
}
