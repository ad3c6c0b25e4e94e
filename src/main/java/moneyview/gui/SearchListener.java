/*
 * Prompts for a search label and gathers the matches from every account into a new searchResults
 * account. That account is pushed on the account stack and sorted by table column 2. The table and
 * graph are then repainted to show it.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.account.Account;
import moneyview.locale.Language;

final class SearchListener implements ActionListener {
	final MainWindow mainWindow;

	SearchListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		String label = JOptionPane.showInputDialog(null, Language.getMessage("MainWindow.86"),
				Language.getMessage("MainWindow.87"), JOptionPane.QUESTION_MESSAGE);
		if (label == null) {
			return;
		}
		// Each search builds a fresh account, so results from earlier searches are not mixed in.
		final Account results = new Account("searchResults");

		// Matches are appended in the order of Account.accounts, and the sort below replaces that
		// order.
		for (Account account : Account.accounts) {
			results.addBills(account.searchBills(label, 0));
		}

		AccountStack.pushAccount(results, MainWindow.searchAccountItem);

		if (AccountStack.getCurrentAccount() != null) {
			// Column 2 maps to sort key 0 in ItemTable.sortByColumn, and false keeps that column's
			// current direction instead of toggling it.
			MainWindow.accountTable.sortByColumn(2, AccountStack.getCurrentAccount(), false);
		}
		MainWindow.repaintAccountTable();
		MainWindow.accountPanel.refreshGraph(null);
	}
}
