/*
 * Orders transactions by the num field through MoneyUtils.compareIgnoreCase and breaks ties by
 * date. When ascending is false the result is negated, so both keys flip.
 */
package moneyview.account;

import java.util.Comparator;

final class NumComparator implements Comparator<Transaction> {
	private final boolean ascending;
	NumComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Num comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = MoneyUtils.compareIgnoreCase(t1.getNum(), t2.getNum());
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
