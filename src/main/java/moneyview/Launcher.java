package moneyview;

import java.awt.EventQueue;
import java.awt.Image;

import javax.swing.Timer;

import moneyview.account.Categories;
import moneyview.prefs.Preferences;
import moneyview.gui.GuiUtil;
import moneyview.gui.widget.SplashWindow;
import moneyview.locale.Language;

/** Main class that launches the application : displays a loading splash screen,
 * restores the state and opens the main window.
 */
public class Launcher {
	/**
	 * Tag used as the module id in every log line from this class.
	 */
	private static final String logTag=Launcher.class.getSimpleName();

	/**
	 * @param arg not used
	 */
	public static void main(String[] arg) {
		Log.setWarnLevel();

		// A splash failure only prints a stack trace; startup goes on without it.
		try {
			// Create the splash screen
			Image icon=GuiUtil.getImageIcon("splash.png").getImage();
			SplashWindow splash=new SplashWindow(icon);
			// Shown before loading state so it stays up while preferences are restored.
			splash.setVisible(true);
			// Display the splash screen 3 seconds
			Timer splashTimer=new Timer(3000, new SplashCloser(splash));
			splashTimer.setRepeats(false);
			splashTimer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!Preferences.loadProperties()) Log.warn(logTag, "main: Unable to restore state from directory '"+Preferences.getSaveDirectory()+"'");

		// Initialize the locale
		Language.initLocale();

		// Remove unnamed categories
		Categories.removeUnnamedCategories();

		// Start the UI
		EventQueue.invokeLater(new MainWindowStarter());
	}
}
