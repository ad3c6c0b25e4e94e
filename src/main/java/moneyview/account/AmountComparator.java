/*
 * Orders transactions by amount and breaks ties by date. When ascending is false the whole result
 * is negated, so equal amounts then run from the latest date to the earliest.
 */
package moneyview.account;

import java.util.Comparator;

final class AmountComparator implements Comparator<Transaction> {
	private final boolean ascending;
	AmountComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Amount comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = Long.compare(t1.getAmount(), t2.getAmount());
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
