/*
 * Scores each transaction from its cleared (1), reconciled (2) and voided (4) flag bits, then
 * falls back to date. The score is computed as t2 minus t1, so ascending order puts higher scores
 * first. For example, a cleared-only t1 against a reconciled-only t2 gives 2-1=1, so t1 sorts
 * after t2.
 */
package moneyview.account;

import java.util.Comparator;

final class ClearedComparator implements Comparator<Transaction> {
	private final boolean ascending;
	ClearedComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Cleared and Reconciled comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = (((t2.flags & 2) > 0)? 1: 0) + (((t2.flags & 4) > 0)? 2: 0) + (((t2.flags & 0x80) > 0)? 4: 0) -
			(((t1.flags & 2) > 0)? 1: 0) - (((t1.flags & 4) > 0)? 2: 0) - (((t1.flags & 0x80) > 0)? 4: 0);
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
