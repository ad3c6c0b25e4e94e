/*
 * Saves all data and then closes the shared main frame when the action fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.MoneyUtils;

final class CloseWindowListener implements ActionListener {
	final MainWindow mainWindow;

	CloseWindowListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Saving runs first, while the frame still exists.
		MoneyUtils.saveAll(false);
		MainWindow.frame.dispose();
	}
}
