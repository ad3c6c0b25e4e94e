package moneyview.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.Categories;

/**
 * Preferences of the program. The base folder ".moneyview" under the user's home holds
 * "savedir.location": the current save location and the save folders known so far. The properties
 * themselves live in the save location, beside the account files, so an archive carries them.
 */
public final class Preferences {
	private static final String TAG = Preferences.class.getSimpleName();
	private static final String PROPERTIES_FILE = "moneyview.properties";
	private static final String LOCATION_FILE = "savedir.location";

	private static final Properties properties = new Properties();
	/** Current save location as stored in savedir.location; null until first read */
	private static String saveLocation = null;
	private static final List<String> saveDirs = new ArrayList<String>();
	private static String openDirLocation = System.getProperty("user.home");

	private Preferences() {
	}

	private static File baseDir() {
		return new File(System.getProperty("user.home"), ".moneyview");
	}

	/** Reads savedir.location once; the base folder is the default save location */
	private static void readLocations() {
		if (saveLocation != null) return;
		saveLocation = baseDir().getAbsolutePath();
		File file = new File(baseDir(), LOCATION_FILE);
		if (file.isFile()) {
			Properties loc = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				loc.load(in);
				saveLocation = loc.getProperty("location", saveLocation);
				String dirs = loc.getProperty("dirs", "");
				if (dirs.length() > 0) saveDirs.addAll(Arrays.asList(dirs.split(File.pathSeparator)));
			} catch (IOException ex) {
				Log.error(TAG, "readLocations: " + ex);
			}
		}
		if (!saveDirs.contains(saveLocation)) saveDirs.add(saveLocation);
	}

	public static String getSaveLocation() {
		readLocations();
		return saveLocation;
	}

	/** @return the absolute data folder, created if missing */
	public static String getSaveDirectory() {
		File dir = new File(getSaveLocation()).getAbsoluteFile();
		dir.mkdirs();
		return dir.getPath();
	}

	public static List<String> getSaveDirs() {
		readLocations();
		return saveDirs;
	}

	/** Makes dir the save location and remembers it; the next start reads dir's own properties */
	public static void setPropertiesLocation(String dir) {
		readLocations();
		saveLocation = dir;
		if (!saveDirs.contains(dir)) saveDirs.add(dir);
		Properties loc = new Properties();
		loc.setProperty("location", dir);
		loc.setProperty("dirs", String.join(File.pathSeparator, saveDirs));
		baseDir().mkdirs();
		try (OutputStream out = new FileOutputStream(new File(baseDir(), LOCATION_FILE))) {
			loc.store(out, "moneyview save location");
		} catch (IOException ex) {
			Log.error(TAG, "setPropertiesLocation: " + ex);
		}
	}

	public static String getOpenDirLocation() {
		return openDirLocation;
	}

	public static void setOpenDirLocation(String dir) {
		openDirLocation = dir;
	}

	/**
	 * Reads the properties of the save location and restores the categories
	 * @return false when nothing could be read
	 */
	public static boolean loadProperties() {
		File file = new File(getSaveDirectory(), PROPERTIES_FILE);
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException ex) {
			Log.info(TAG, "loadProperties: " + ex);
			return false;
		}
		Categories.restoreFromProperties(properties);
		return true;
	}

	/** Writes the properties, with the categories, into the save location */
	public static void storeProperties() {
		Categories.saveToProperties(properties);
		try (OutputStream out = new FileOutputStream(new File(getSaveDirectory(), PROPERTIES_FILE))) {
			properties.store(out, "moneyview preferences");
		} catch (IOException ex) {
			Log.error(TAG, "storeProperties: " + ex);
		}
	}

	/** Records the names of the loaded accounts and stores the properties */
	public static void saveAccountFiles() {
		List<String> names = new ArrayList<String>();
		for (Account a : Account.accounts) names.add(a.name);
		putStringProperty("hmy.account_files", String.join(",", names));
		storeProperties();
	}

	public static void save() {
		saveAccountFiles();
	}

	public static String getStringProperty(String key) {
		return properties.getProperty(key);
	}

	public static void putStringProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/** @return the stored number, or the key's default when it is absent or unreadable */
	public static int getIntProperty(String key) {
		try {
			return Integer.parseInt(properties.getProperty(key).trim());
		} catch (Exception ex) {
			switch (key) {
				case "frame.left": case "frame.top": return 50;
				case "frame.width": return 1000;
				case "frame.height": return 700;
				case "hmy.reports_days": return 90;
				default: return 0;
			}
		}
	}

	public static void putIntProperty(String key, int value) {
		properties.setProperty(key, Integer.toString(value));
	}
}
