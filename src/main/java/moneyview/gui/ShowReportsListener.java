/*
 * Shows the reports panel. It returns from any stacked account through the back item, flushes the
 * keyboard listener, disables the menus and swaps the content panel. It then builds the report for
 * the day count stored under hmy.reports_days.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.KeyboardMainListener;
import moneyview.prefs.Preferences;

final class ShowReportsListener implements ActionListener {
	final MainWindow mainWindow;

	ShowReportsListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		GuiUtil.showWaitCursor();
		try {
			if (AccountStack.hasStackedAccount()) {
				MainWindow.backItem.doClick();
			}
			KeyboardMainListener.flush();
			MenuStateUtil.applyDisabledState();
			MainWindow.contentPanel.removeAll();
			MainWindow.contentPanel.add(MainWindow.reportsPanel);
			// refresh
			MainWindow.reportsPanel.buildReport(Preferences.getIntProperty("hmy.reports_days"));
			MainWindow.contentPanel.validate();
			MainWindow.contentPanel.repaint();
		} finally {
			// finally resets the cursor even when building the report throws.
			GuiUtil.resetCursor();
		}
	}
}
