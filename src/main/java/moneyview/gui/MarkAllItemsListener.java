/*
 * After confirmation, marks every transaction of the current account as standard and repaints the
 * account table.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.account.Transaction;
import moneyview.locale.Language;

final class MarkAllItemsListener implements ActionListener {
	final MainWindow mainWindow;

	MarkAllItemsListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		int option;

		option = JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.93"),
				Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION);
		if (option != JOptionPane.OK_OPTION) {
			return;
		}

		for (int i = 0; i < AccountStack.getCurrentAccount().getBillCount(); i++) {
			final Transaction item = AccountStack.getCurrentAccount().getBill(i);

			// Only non-standard transactions are changed. setStandard also receives the current
			// account, so the change is made with that account passed along.
			if (!item.isStandard()) {
				item.setStandard(true, AccountStack.getCurrentAccount());
			}
		}

		MainWindow.repaintAccountTable();
	}
}
