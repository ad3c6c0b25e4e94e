/*
 * Moves the displayed month back one year and redraws; the today and selection highlights show
 * only when the grid reaches their year and month.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

// previous year click listener
final class PreviousYearListener implements ActionListener {
	final DateChooser owner;
	
	PreviousYearListener(final DateChooser owner) {
		this.owner = owner;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		
		// updates previous year
		owner.calendar.add(Calendar.YEAR, -1);
		owner.updateDisplay(); // redisplay calendar
	}
}
