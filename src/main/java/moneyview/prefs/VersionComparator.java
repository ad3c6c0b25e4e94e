package moneyview.prefs;

/** Compares dotted version numbers such as "1.2.1" */
public final class VersionComparator {
	private VersionComparator() {
	}

	/**
	 * Compares part by part as numbers; a missing part counts as 0, so "1.2" equals "1.2.0".
	 * @return negative, zero or positive as a is lower, equal or higher than b
	 */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb) return Integer.compare(va, vb);
		}
		return 0;
	}
}
