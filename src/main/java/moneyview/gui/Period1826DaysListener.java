/*
 * Sets the report period to 1826 days, five 365-day years plus one, through
 * MainWindow.setReportDays.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period1826DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period1826DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.setReportDays(1826);
	}
}
