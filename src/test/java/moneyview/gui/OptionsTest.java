/*
 * Starts the program with the French locale set in its properties file and checks the French
 * menus, the day-first dates, the switch to English through Options, the About and website items,
 * and a change of save location. The tests run in @Order: after test 2 messages are in English,
 * yet menu items are still found by their French texts. Test 5 closes the main window and moves
 * the save folder, so it must stay last.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import javax.swing.JMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.prefs.Preferences;

/** A start in French, Options › Language, About, Website and Save location */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptionsTest {
	@BeforeAll
	static void start() throws Exception {
		Gui.write(new File(Gui.data(), "Checking.hmy"), AccountsTest.CHECKING);
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking\nhmy.locale=fr_FR\n");
		Gui.start();
	}

	/**
	 * Loads the moneyview.properties of a folder as written to disk, which shows what the program
	 * stored rather than what it holds in memory.
	 */
	static Properties stored(File dir) throws Exception {
		Properties p = new Properties();
		try (FileReader in = new FileReader(new File(dir, "moneyview.properties"))) {
			p.load(in);
		}
		return p;
	}

	@Test
	@Order(1)
	void frenchStartShowsFrenchMenusAndDayFirstDates() throws Exception {
		assertEquals("Fichier", MainWindow.fileMenu.getText());
		assertEquals("Prévisions", MainWindow.periodMenu.getText());
		Gui.click(MainWindow.accountMenuItems.get(0));
		// In French the first date of Checking is shown day first, 02/01/2024.
		assertEquals("02/01/2024", MainWindow.accountTable.getValueAt(0, 2));
		assertEquals("Solde", MainWindow.accountTable.getColumnName(7));
	}

	@Test
	@Order(2)
	void languageSwitchIsStoredAndConfirmedInTheNewLanguage() throws Exception {
		// The Language submenu is found by its French text, since the menus were built in French.
		JMenu language = (JMenu) Gui.item(MainWindow.optionsMenu, "Langue");
		Gui.messages.clear();
		Gui.answer(Gui.ok());
		Gui.click(Gui.item(language, "English - en_US"));
		assertTrue(Gui.messages.get(0).startsWith("The language has changed."), Gui.messages.get(0));
		assertEquals("en_US", stored(Gui.data()).getProperty("hmy.locale"));
		// Switching to en_US stores the locale and also turns off day-first dates.
		assertEquals("false", stored(Gui.data()).getProperty("date.day_first"));
	}

	@Test
	@Order(3)
	void aboutShowsVersionAndJavaRuntime() throws Exception {
		Gui.answer(Gui.ok());
		Gui.click(MainWindow.aboutItem);
		String about = Gui.messages.get(Gui.messages.size() - 1);
		// The About text must name version 2.2.2 and the Java version this JVM runs.
		assertTrue(about.contains("version 2.2.2") && about.contains(System.getProperty("java.version")), about);
	}

	@Test
	@Order(4)
	void websiteItemTellsWhyNoBrowserCouldBeStarted() throws Exception {
		// Skipped where a browser can be opened, since only a failed launch shows the message.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		Gui.answer(Gui.ok());
		Gui.click(Gui.item(MainWindow.optionsMenu, "Site web"));
		assertTrue(Gui.messages.get(Gui.messages.size() - 1).startsWith("The website could not be opened: java."));
	}

	@Test
	@Order(5)
	void newSaveLocationIsRememberedAndClosesTheWindow() throws Exception {
		File other = new File(Gui.home(), "elsewhere");
		other.mkdirs();
		JMenu location = MainWindow.saveLocationMenu;
		// Item 2 shows the current save folder as an absolute path; item 0 opens the chooser for a
		// new one.
		assertEquals(new File(Gui.data().getPath()).getAbsolutePath(), location.getItem(2).getText());
		// The chooser picks the new folder, and OK closes the message that follows.
		Gui.answer(Gui.choose(other), Gui.ok());
		Gui.click(location.getItem(0));
		assertFalse(MainWindow.getFrame().isDisplayable());
		Properties pointer = new Properties();
		// savedir.location, in the old data folder, points to the new folder, while the accounts
		// stay in the old one.
		try (FileReader in = new FileReader(new File(Gui.data(), "savedir.location"))) {
			pointer.load(in);
		}
		assertEquals(other.getPath(), pointer.getProperty("location"));
		assertEquals(other.getAbsolutePath(), Preferences.getSaveDirectory());
		assertTrue(new File(Gui.data(), "Checking.hmy").isFile());
		assertFalse(Preferences.loadProperties()); // the new folder has no preferences of its own yet
	}
}
