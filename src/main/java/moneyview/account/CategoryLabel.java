/*
 * Splits a label on colons into a trimmed name and an optional trimmed subname, rejecting any part
 * shorter than three characters; getDisplayName joins them with " : ".
 */
package moneyview.account;

import java.util.StringTokenizer;

import moneyview.locale.Language;

public final class CategoryLabel {
	String name=null;
	String subName=null;
	public CategoryLabel(String label) {
		try {
			StringTokenizer st = new StringTokenizer(label,":");
			if (st.hasMoreTokens()) {
				String first=st.nextToken();
				first=first.trim();
				// Example: "Food : Groceries" yields name "Food" and subName "Groceries", while "
				// ab" trims to "ab" and throws.
				if (first.length()<3) {
					name=null;
					throw new Exception(Language.getMessage("CategoryStrings.1")+first+Language.getMessage("CategoryStrings.2"));
				}
				name=first;
			}
			if (st.hasMoreTokens()) {
				String second=st.nextToken();
				second=second.trim();
				// A blank second part becomes null, so "Food: " keeps no subname and does not fail
				// the length check.
				if (second!=null && second.length()==0) second=null;
				if (second!=null && second.length()>0 && second.length()<3) {
					subName=null;
					throw new Exception(Language.getMessage("CategoryStrings.3")+second+Language.getMessage("CategoryStrings.4"));
				}
				subName=second;
			}
		} catch (Throwable ex) {
			// sneakyThrow rethrows the checked exception without the constructor declaring it.
			throw sneakyThrow(ex);
		}
	}
	
	/**
	 * Get formated name
	 */
	public final String getDisplayName() {
		return (name)+(subName!=null?" : "+subName:"");
	}

	/** Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
