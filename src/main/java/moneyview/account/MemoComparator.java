/*
 * Orders transactions by the raw memo field through MoneyUtils.compareIgnoreCase, not the display
 * memo with its reconciled balance, and breaks ties by date. Ascending false negates the combined
 * result.
 */
package moneyview.account;

import java.util.Comparator;

final class MemoComparator implements Comparator<Transaction> {
	private final boolean ascending;
	MemoComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Memo comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = MoneyUtils.compareIgnoreCase(t1.memo, t2.memo);
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
