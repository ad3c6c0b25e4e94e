package moneyview.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import moneyview.Log;
import moneyview.locale.Language;

/** Manages the list of category labels.
 */
public class Categories {
	private static final String logTag=Categories.class.getSimpleName();

	/** List of all category labels */
	private static List<String> categories=new ArrayList<String>();
	/** Indicates if the categories are saved */
	private static boolean clean=true;
	/** Indicates if the categories are sorted */
	private static boolean sorted=true;

	/** Sort categories */
	public static void sort() {
		// Every add or remove clears this flag; otherwise a stale order would be kept.
		if (sorted) {
			Log.verbose(logTag, "sort: canceled (no changes)");
			return;
		}

		Log.verbose(logTag, "sort: "+categories.size()+" elements");
		// Uses a collator, so the order follows the locale instead of raw character codes.
		Collections.sort(categories, MoneyUtils.getCollator());
		sorted=true;
	}

	/** Add a new category if it does not already exist, according to the label
	 * @see removeCategory()
	 * @param catLabel category label
	 */
	public static CategoryLabel addCategory(String catLabel)
	{
		return insertCategory(catLabel, true);
	}

	/**
	 * With check false (restored or default labels) reserved labels are accepted. Returns a new
	 * CategoryLabel even when the name already exists.
	 */
	private static CategoryLabel insertCategory(String catLabel, boolean check) {
		if (check && catLabel!=null) {
			// Special labels that cannot be created by the user
			if (catLabel.equals(Language.getMessage("NoCategory"))) return null;
			if (catLabel.equals("null")) return null;
		}

		CategoryLabel cat=new CategoryLabel(catLabel);

		// Duplicates are detected by display name, so labels with the same display name share one
		// entry.
		if (!categories.contains(cat.getDisplayName())) {
			categories.add(cat.getDisplayName());
			sorted=false;
			clean=false;
		}
		return cat;
	}

	/** Remove categories whose label means no category */
	public static void removeUnnamedCategories() {
		// Find categories without name
		List<String> tmp=new ArrayList<String>();
		// Matches are collected first because removing inside this loop would throw
		// ConcurrentModificationException.
		for (Iterator<String> it=categories.iterator(); it.hasNext(); ) {
			String cat=it.next();
			if (cat.equals(Language.getMessage("NoCategory"))) tmp.add(cat);
			if (cat.equals("null")) tmp.add(cat);
			if (cat.equals("<aucune>")) tmp.add(cat);
		}

		// Remove them
		for (Iterator<String> it=tmp.iterator(); it.hasNext(); ) {
			String cat=it.next();
			categories.remove(cat);
		}
	}

	/**
	 * @see addCategory()
	 * @param catLabel category label
	 */
	public static void removeCategory(String catLabel)
	{
		if (categories.contains(catLabel)) {
			categories.remove(catLabel);
			sorted=false;
			clean=false;
		}
	}

	public static boolean hasCategory(String catLabel) {
		return categories.contains(catLabel);
	}

	/**
	 * @return the categories that do not begin by '['
	 */
	public static final List<String> getUserCategories() {
		List<String> result=new ArrayList<String>();
		for (Iterator<String> it=categories.iterator(); it.hasNext(); ) {
			String cat=it.next();
			if (!cat.startsWith("[")) result.add(cat);
		}
		return result;
	}

	/** Update the internal values from the saved preferences */
	public static void restoreFromProperties(Properties prop) {
		for (Iterator it=prop.keySet().iterator(); it.hasNext(); ) {
			String key=(String)it.next();
			// Category definition
			if (key.startsWith("hmy.category")) {
				try {
					insertCategory(prop.getProperty(key), false);
				} catch (Exception ex) {
					Log.error(logTag, "restoreFromProperties: inserting category '"+key+"': "+ex.getMessage());
				}
			}
		}

		// Forced so sort() runs even when the flag was still true.
		sorted=false;
		sort();
		// What was just read is what the properties hold, so nothing is left to save.
		clean=true;
	}

	/** Save the internal values to an object that can be saved to a file
	 */
	public static void saveToProperties(Properties prop) {
		// When clean, the existing category keys in prop are left unchanged.
		if (clean) return;

		// Clear previous values
		List<String> tmp=new ArrayList<String>();
		for (Iterator it=prop.keySet().iterator(); it.hasNext(); ) {
			String key=(String)it.next();
			// Category definition
			if (key.startsWith("hmy.category")) {
				tmp.add(key);
			}
		}
		for (Iterator<String> it=tmp.iterator(); it.hasNext(); ) {
			String key=it.next();
			prop.remove(key);
		}

		// Set new categories
		int count=0;
		// Keys are numbered from 1 in list order: hmy.category1 to hmy.categoryN.
		for (Iterator<String> it=categories.iterator(); it.hasNext(); ) {
			count++;
			String catName="hmy.category"+count;
			String cat=it.next();
			prop.put(catName, cat);
		}
	}

	/** Mark categories as modified */
	public static void markDirty() {
		clean=false;
	}

	/** Indicates if categories were modified since loading
	 * @return true if clean
	 */
	public static boolean isClean() {
		return clean;
	}

	/** Check if a category label is valid and not already used
	 * @param catLabel label to be validated
	 * @throws Exception if the label is invalid or already used
	 */
	public static void validateCategory(String catLabel) {
		// Checks run in this order, and the first failure wins; "a:b" passes, "a:b:c" fails.
		if (catLabel==null || catLabel.length()<2) throw sneakyThrow(new Exception(Language.getMessage("CategoriesDialog.54")));

		CategoryLabel cat=new CategoryLabel(catLabel);
		if (categories.contains(cat.getDisplayName())) throw sneakyThrow(new Exception(Language.getMessage("CategoriesDialog.48")));

		// Different first and last positions mean two or more colons.
		if (catLabel.indexOf(":")!=catLabel.lastIndexOf(":")) throw sneakyThrow(new Exception(Language.getMessage("CategoriesDialog.50")));
		if (catLabel.contains("[") || catLabel.contains("]")
			|| catLabel.contains(",")) throw sneakyThrow(new Exception(Language.getMessage("CategoriesDialog.52")));
	}

	/** Remove predefined categories if they are not used
	 * @param labels text only used in the log
	 * @see moneyview.locale.Language.getDefaultCategories()
	 */
	public static void removeUnusedDefaultCategories(String labels) {
		Log.info(logTag, "removeUnusedDefaultCategories("+labels+")");

		String[] catLabels=Language.getDefaultCategories();
		for (int i=0; i<catLabels.length; i++) {
			String catName=new CategoryLabel(catLabels[i]).getDisplayName();
			// Accounts still using this category ?
			if (hasCategory(catName)
				&& Account.findAccountsWithCategory(catName).isEmpty()
				// Scheduled operations still using this category ?
				&& !PlannedOperation.existsWithCategory(catName)) {
				removeCategory(catName);
			}
		}

		sort();
	}

	/** Add categories if they do not already exist
	 * @param labels text only used in the log
	 */
	public static void addDefaultCategories(String labels) {
		Log.info(logTag, "addDefaultCategories("+labels+")");

		String[] catLabels=Language.getDefaultCategories();
		for (int i=0; i<catLabels.length; i++) {
			try {
				// Not sorted here; the sorted flag stays false until sort() runs.
				insertCategory(catLabels[i], false);
			} catch (Exception ex) {
				Log.error(logTag, "addDefaultCategories: inserting category '"+catLabels[i]+"': "+ex.getMessage());
			}
		}
	}

	/** Throw a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked, so a checked exception leaves without a
		// throws clause. It never returns; the return type only lets callers write "throw
		// sneakyThrow(...)".
		throw (T) thrown;
	}
}
