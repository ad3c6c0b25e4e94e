/*
 * Orders transactions by passing the category display text from MoneyUtils.displayCategory to
 * MoneyUtils.compareIgnoreCase, with date breaking ties. When ascending is false the combined
 * result is negated.
 */
package moneyview.account;

import java.util.Comparator;

final class CategoryComparator implements Comparator<Transaction> {
	private final boolean ascending;
	CategoryComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Category comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = MoneyUtils.compareIgnoreCase(MoneyUtils.displayCategory(t1.getCategory()), MoneyUtils.displayCategory(t2.getCategory()));
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
