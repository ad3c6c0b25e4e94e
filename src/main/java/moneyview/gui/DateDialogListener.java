package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import moneyview.gui.widget.DateChooser;

/**
 * Action listener class for adding an {@link java.awt.event.ActionEvent#ACTION_PERFORMED
 * ActionEvent.ACTION_PERFORMED} listener to the calendar button displayed in the transaction table
 * in edit mode.
 *
 */
final class DateDialogListener implements ActionListener {
    final AItemTableCellEditor owner;
    private final Date date;
    
    /**
     * Constructor receives the date chooser dialog's initial date.
     *
     * @param owner reference to the {@code AItemTableCellEditor} object
     * @param date the date to start the date chooser dialog with
     */
    DateDialogListener(final AItemTableCellEditor owner, Date date) {
        this.owner = owner;
        this.date = date;
    }

    /**
     * Display the date chooser and set the date into the text field when it returns.
     *
     * @param evt the ActionEvent received when clicking the button
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The selected date is read right after the dialog is created; a null or empty result
        // leaves the text field unchanged.
        DateChooser dlg = new DateChooser(MainWindow.getFrame(), date);
        String newDate = dlg.getSelectedDate();
        if (newDate != null && newDate.length() > 0) {
            // Writes to the editor's current text field, whose text getCellEditorValue returns for
            // the date column.
            owner.textEditor.setText(newDate);
        }
    }
}
