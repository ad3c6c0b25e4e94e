/*
 * Sets the report period to 90 days, about three months, through MainWindow.setReportDays on each
 * action.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period90DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period90DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.setReportDays(90);
	}
}
