/*
 * Sets the report period to 365 days, one year, through MainWindow.setReportDays when the action
 * fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period365DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period365DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.setReportDays(365);
	}
}
