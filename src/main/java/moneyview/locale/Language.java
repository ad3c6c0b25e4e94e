package moneyview.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import moneyview.Log;
import moneyview.prefs.Preferences;

/**
 * Texts of the program in the current language. Each language is the resource
 * moneyview/locale/messages_CODE.properties (UTF-8), which also holds its default categories.
 */
public final class Language {
	private static final String TAG = Language.class.getSimpleName();

	/** Codes of the languages, "ll_CC", in the order of the Options menu */
	public static final String[] localeCodes = { "en_US", "fr_FR" };
	/** Names of the languages, parallel to localeCodes */
	public static final String[] languageNames = { "English", "Fran\u00e7ais" };

	private static Properties messages = null;

	private Language() {
	}

	/** @return the stored language code when listed, else the JVM's when listed, else the first */
	private static String pickCode() {
		String stored = Preferences.getStringProperty("hmy.locale");
		if (Arrays.asList(localeCodes).contains(stored)) return stored;
		String jvm = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
		if (Arrays.asList(localeCodes).contains(jvm)) return jvm;
		return localeCodes[0];
	}

	private static void load(String code) {
		Properties p = new Properties();
		try (InputStream in = Language.class.getResourceAsStream("messages_" + code + ".properties")) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException | NullPointerException ex) {
			Log.error(TAG, "load(" + code + "): " + ex);
		}
		messages = p;
		// Keeps the day/month order of typed and imported dates in step with the language
		Preferences.putStringProperty("date.day_first",
				String.valueOf(getMessage("shortDateFormatterTemplate").startsWith("dd")));
	}

	/** Picks the language, writes its code back to the preferences and loads it */
	public static void initLocale() {
		String code = pickCode();
		Preferences.putStringProperty("hmy.locale", code);
		load(code);
	}

	/** Stores the language code, persists it and switches to that language at once */
	public static void setLocale(String code) {
		Preferences.putStringProperty("hmy.locale", code);
		load(code);
		Preferences.storeProperties();
	}

	/** @return the text of the key, or "!key!" when the key is unknown */
	public static String getMessage(String key) {
		if (messages == null) load(pickCode());
		String text = messages.getProperty(key);
		return text != null ? text : "!" + key + "!";
	}

	public static String getString(String key) {
		return getMessage(key);
	}

	/** @return the words that a new account or category name may not contain */
	public static String[] getReservedKeywords() {
		return new String[] { getMessage("NoCategory"), getMessage("TransferOperationBaseCategory") };
	}

	/** @return the default category labels of the current language, "Main" or "Main : Sub" */
	public static String[] getDefaultCategories() {
		return getMessage("defaultCategories").split("\\s*,\\s*");
	}
}
