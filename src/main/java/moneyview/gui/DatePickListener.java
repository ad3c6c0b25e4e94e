package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import moneyview.account.MoneyUtils;
import moneyview.gui.widget.DateChooser;

// account creation dialog - "Pick Date" button
final class DatePickListener implements ActionListener {
	final AccountDialog dialog;
	
	DatePickListener(final AccountDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(final ActionEvent e) {
		// parse the user-entered date, use the present date if invalid date
		Date date = new Date();
		// Any parse failure keeps today's date as the calendar's start.
		try { date = MoneyUtils.parseSlashDate(
				dialog.dateField.getText(), MoneyUtils.isDayFirst());
		} catch (Exception ignore) { }
		
		// DateChooser is modal and shows itself in its constructor, so this returns only after the
		// chooser closes.
		String newDate = new DateChooser(MainWindow.getFrame(), date).getSelectedDate();
		
		// Null or empty means no day was picked; the field keeps its text.
		if (newDate != null && newDate.length() > 0) {
			dialog.dateField.setText(newDate);
		}
	}

}
