/*
 * After confirmation, adds the default categories for the locale in the hmy.locale preference,
 * showing a wait cursor during the call.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.account.Categories;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ResetLocaleListener implements ActionListener {
	final MainWindow mainWindow;

	ResetLocaleListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.115"),
				Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			// Any answer other than OK returns before the cursor changes or categories are
			// touched.
			return;
		}
		GuiUtil.showWaitCursor();
		Categories.addDefaultCategories(Preferences.getStringProperty("hmy.locale"));
		GuiUtil.resetCursor();
	}
}
