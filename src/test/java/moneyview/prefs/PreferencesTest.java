/*
 * Checks the preference store against a new home folder: defaults for absent or unreadable keys,
 * saving and reloading in the .moneyview folder, and moving the save location, which is recorded
 * in savedir.location in the base folder. It also checks that dotted version strings are compared
 * part by part as numbers.
 */
package moneyview.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class PreferencesTest {
	private static Properties read(File file) throws Exception {
		Properties p = new Properties();
		try (FileReader in = new FileReader(file)) {
			p.load(in);
		}
		return p;
	}

	@Test
	void storesInSaveLocationAndGivesDefaultsForAbsentKeys() throws Exception {
		File home = Files.createTempDirectory("prefs").toFile();
		System.setProperty("user.home", home.getPath());
		assertEquals(1000, Preferences.getIntProperty("frame.width"));
		assertEquals(90, Preferences.getIntProperty("hmy.reports_days"));
		assertEquals(0, Preferences.getIntProperty("frame.state"));
		Preferences.putStringProperty("frame.left", "not a number");
		// A value that is not a number falls back to the default of 50.
		assertEquals(50, Preferences.getIntProperty("frame.left"));
		assertEquals(null, Preferences.getStringProperty("hmy.locale"));

		Preferences.putIntProperty("hmy.reports_days", 365);
		Preferences.storeProperties();
		File base = new File(home, ".moneyview");
		assertEquals("365", read(new File(base, "moneyview.properties")).getProperty("hmy.reports_days"));
		// Reloading reads back the value just stored.
		assertTrue(Preferences.loadProperties());
		assertEquals(365, Preferences.getIntProperty("hmy.reports_days"));

		// A new save location is remembered in the base folder; the properties go there from now on
		File other = new File(home, "other");
		Preferences.setPropertiesLocation(other.getPath());
		assertEquals(other.getPath(), Preferences.getSaveLocation());
		assertTrue(Preferences.getSaveDirs().contains(base.getAbsolutePath()));
		// The new location is stored under the key location, so later starts can find it.
		assertEquals(other.getPath(), read(new File(base, "savedir.location")).getProperty("location"));
		Preferences.storeProperties();
		assertTrue(new File(other, "moneyview.properties").isFile());
	}

	@Test
	void comparesDottedVersionsAsNumbers() {
		assertTrue(VersionComparator.compareVersions("1.2.1", "1.2.0") > 0);
		// Compared as numbers, 9 is less than 10, so 1.9 comes before 1.10.
		assertTrue(VersionComparator.compareVersions("1.9", "1.10") < 0);
		// A missing trailing part counts as zero.
		assertEquals(0, VersionComparator.compareVersions("1.2", "1.2.0"));
	}
}
