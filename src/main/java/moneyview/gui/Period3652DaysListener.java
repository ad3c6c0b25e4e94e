/*
 * Sets the report period to ten years of days through MainWindow.setReportDays when the action
 * fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period3652DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period3652DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// 10 * 365 + 2 evaluates to 3652 days.
		MainWindow.setReportDays(10 * 365 + 2);
	}
}
