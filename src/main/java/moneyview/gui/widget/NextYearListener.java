package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

// next year click listener
final class NextYearListener implements ActionListener {
	final DateChooser owner;
	
	NextYearListener(final DateChooser owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		
		// update to next year
		owner.calendar.add(Calendar.YEAR, 1);
		owner.updateDisplay(); // redisplay calendar
	}
}
