/*
 * After confirmation, removes the unused default categories for the locale stored under the
 * hmy.locale preference. A wait cursor shows during the call.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.account.Categories;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class RemoveUnusedCategoriesListener implements ActionListener {
	final MainWindow mainWindow;

	RemoveUnusedCategoriesListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.116"),
				Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			// Any answer but OK returns before the cursor changes.
			return;
		}
		GuiUtil.showWaitCursor();
		try {
			Categories.removeUnusedDefaultCategories(Preferences.getStringProperty("hmy.locale"));
		} catch (final Exception ex) {
			Log.error(MainWindow.TAG, "removeUnusedDefaultCategoriesMenuItem.actionPerformed(): " + ex);
		}
		GuiUtil.resetCursor();
	}
}
