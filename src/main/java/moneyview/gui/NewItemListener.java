/*
 * Prompts for a label, runs MainWindow.searchAccounts with it and 0, then refreshes the account
 * panel graph.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.locale.Language;

final class NewItemListener implements ActionListener {
	final MainWindow mainWindow;

	NewItemListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		String label = JOptionPane.showInputDialog(null, Language.getMessage("MainWindow.83"),
				Language.getMessage("MainWindow.84"), JOptionPane.QUESTION_MESSAGE);
		// Null means the dialog was cancelled; an empty string is still passed on.
		if (label == null) {
			return;
		}

		MainWindow.searchAccounts(label, 0);
		MainWindow.accountPanel.refreshGraph(null);
	}
}
