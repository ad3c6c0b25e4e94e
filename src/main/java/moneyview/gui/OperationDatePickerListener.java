/*
 * Opens a DateChooser seeded with the date typed in the NewOperationDialog, or with now if that
 * text does not parse, and writes the chosen date back into the date field.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import moneyview.account.MoneyUtils;
import moneyview.gui.widget.DateChooser;

final class OperationDatePickerListener implements ActionListener {

    final NewOperationDialog owner;

    OperationDatePickerListener(NewOperationDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        Date transactionDate = new Date();
        try {
            transactionDate = MoneyUtils.parseSlashDate(owner.dateField.getText(), MoneyUtils.isDayFirst());
        } catch (Exception exception) {
        }
        String dateStr;
        // A null or empty result means nothing was chosen, and the field keeps its text.
        if ((dateStr = new DateChooser(MainWindow.getFrame(), transactionDate).getSelectedDate()) != null && dateStr.length() > 0) {
            owner.dateField.setText(dateStr);
        }
    }
}
