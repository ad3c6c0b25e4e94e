package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Switches the program to the language of one item of the Options language menu */
final class LocaleMenuListener implements ActionListener {
	final MainWindow mainWindow;
	private final String localeCode;

	LocaleMenuListener(final MainWindow window, final String code) {
		mainWindow = window;
		localeCode = code;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.changeLocale(localeCode);
	}
}
