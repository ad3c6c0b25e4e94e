/*
 * Pops the current account off the account stack, then repaints the table and refreshes the graph
 * so both reflect the stack after the pop.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {
	final MainWindow mainWindow;

	ResetListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		AccountStack.popAccount();
		MainWindow.repaintAccountTable();
		MainWindow.accountPanel.refreshGraph(null);
	}
}
