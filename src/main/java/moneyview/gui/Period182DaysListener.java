/*
 * Sets the report period to 182 days, roughly half a year, through MainWindow.setReportDays when
 * the action fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period182DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period182DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.setReportDays(182);
	}
}
