package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

// next month click listener
final class NextMonthListener implements ActionListener {
	final DateChooser owner;
	
	NextMonthListener(final DateChooser owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		// update to next month
		owner.calendar.add(Calendar.MONTH, 1);
		owner.updateDisplay(); // redisplay calendar
	}
}
