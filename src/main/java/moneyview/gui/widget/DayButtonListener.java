/*
 * Handles a click on one day cell. The button's action command, which defaults to its text,
 * becomes the selected day; only a non-empty cell closes the chooser.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// day button click listener
final class DayButtonListener implements ActionListener {
	final DateChooser owner;
	private final int i;
	
	DayButtonListener(final DateChooser owner, final int i) {
		this.owner = owner;
		this.i = i;
	}
	
	public final void actionPerformed(final ActionEvent ae) {
		// set date to selected value
		owner.selectedDayText = owner.dayButtons[i].getActionCommand();
		
		if (owner.selectedDayText != null && owner.selectedDayText.length() > 0) {
			owner.dispose();
		}
	}
}
