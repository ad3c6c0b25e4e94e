/*
 * After confirmation, sets every transaction of the current account to cleared and repaints the
 * account table.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.account.Transaction;
import moneyview.locale.Language;

final class LockAllItemsListener implements ActionListener {
	final MainWindow mainWindow;

	LockAllItemsListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int option;

		option = JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.96"),
				Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION) {
			return;
		}

		// Only transactions not yet cleared get setCleared(true), and those already cleared are
		// skipped.
		for (int i = 0; i < AccountStack.getCurrentAccount().getBillCount(); i++) {
			Transaction item = AccountStack.getCurrentAccount().getBill(i);

			if (!item.isCleared()) {
				item.setCleared(true);
			}
		}

		// A repaint runs even when no flag changed.
		MainWindow.repaintAccountTable();

	}
}
