/*
 * Sets the report period to two years through MainWindow.setReportDays when the action fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period730DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period730DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// 2 * 365 evaluates to 730 days.
		MainWindow.setReportDays(2 * 365);
	}
}
