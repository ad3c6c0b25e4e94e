/*
 * Asks the user to confirm quitting and ends the JVM only when OK is chosen.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.locale.Language;

final class ExitConfirmListener implements ActionListener {
	final MainWindow mainWindow;

	ExitConfirmListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int option;

		option = JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.57"),
				Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION);
		// Cancel, closing the dialog, or any other answer returns here, so System.exit(0) is
		// reached only on OK_OPTION.
		if (option != JOptionPane.OK_OPTION) {
			return;
		}
		System.exit(0);
	}
}
