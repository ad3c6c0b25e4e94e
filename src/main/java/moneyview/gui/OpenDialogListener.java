/*
 * Shows the categories dialog titled with the stored name, and saves all data afterward when the
 * categories are not clean.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Categories;
import moneyview.account.MoneyUtils;

final class OpenDialogListener implements ActionListener {
	@Override
	public final void actionPerformed(final ActionEvent e) {
		CategoriesDialog c = new CategoriesDialog(MainWindow.frame, name);
		c.setVisible(true);
		// Checked after setVisible returns, and saving is skipped when Categories.isClean() is
		// true.
		if (!Categories.isClean()) {
			MoneyUtils.saveAll(false);
		}
	}

	final MainWindow		mainWindow;
	private final String	name;

	OpenDialogListener(final MainWindow window, final String s) {
		super();
		mainWindow = window;
		name = s;
	}
}
