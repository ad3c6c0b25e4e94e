/*
 * Sets the report period to 30 days through MainWindow.setReportDays whenever this menu action
 * fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Period30DaysListener implements ActionListener {
	final MainWindow mainWindow;

	Period30DaysListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.setReportDays(30);
	}
}
