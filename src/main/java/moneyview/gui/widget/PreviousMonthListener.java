/*
 * Moves the displayed month back by one and redraws. Calendar.add carries into the year, so
 * January steps back to December of the previous year.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

// previous month click listener
final class PreviousMonthListener implements ActionListener {
	final DateChooser owner;
	
	PreviousMonthListener(final DateChooser owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		
		// updates previous month
		owner.calendar.add(Calendar.MONTH, -1);
		owner.updateDisplay(); // redisplay calendar
	}
}
