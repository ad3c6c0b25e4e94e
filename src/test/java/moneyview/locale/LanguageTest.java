/*
 * Checks the message bundles and the locale switch: an unknown key comes back as a marked
 * placeholder, and switching locale changes the texts and stores the locale and the day-first date
 * order in the preferences. It also checks that the English and French bundles hold the same keys,
 * and that in every listed locale each default category keeps its name as a category label and
 * holds no reserved keyword.
 */
package moneyview.locale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import moneyview.account.CategoryLabel;
import moneyview.prefs.Preferences;

class LanguageTest {
	private static Properties texts(String code) throws Exception {
		Properties p = new Properties();
		// Loads a bundle as UTF-8 from the resources beside the Language class.
		p.load(new InputStreamReader(Language.class.getResourceAsStream("messages_" + code + ".properties"), StandardCharsets.UTF_8));
		return p;
	}

	@Test
	void unknownKeyGivesPlaceholderAndSwitchingChangesTextsAndDateOrder() throws Exception {
		// A new empty home folder means no stored locale, so initLocale falls back to en_US.
		System.setProperty("user.home", Files.createTempDirectory("lang").toString());
		Language.initLocale();
		assertEquals("en_US", Preferences.getStringProperty("hmy.locale"));
		assertEquals("!no.such.key!", Language.getMessage("no.such.key"));
		assertEquals("File", Language.getMessage("MainWindow.10"));
		assertEquals("false", Preferences.getStringProperty("date.day_first"));

		Language.setLocale("fr_FR");
		assertEquals("Fichier", Language.getMessage("MainWindow.10"));
		assertEquals("fr_FR", Preferences.getStringProperty("hmy.locale"));
		assertEquals("true", Preferences.getStringProperty("date.day_first"));
	}

	@Test
	void everyLanguageHasTheSameKeysAndValidDefaultCategories() throws Exception {
		assertEquals(texts("en_US").keySet(), texts("fr_FR").keySet());
		// Each locale is switched to in turn, so the default categories and the reserved keywords
		// come from that language.
		for (String code : Language.localeCodes) {
			Language.setLocale(code);
			for (String label : Language.getDefaultCategories()) {
				assertEquals(label, new CategoryLabel(label).getDisplayName());
				for (String word : Language.getReservedKeywords()) assertTrue(!label.contains(word), label);
			}
		}
	}
}
