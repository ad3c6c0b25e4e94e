/*
 * Orders transactions by their stored running balance and falls back to date when balances match.
 * A false ascending flag negates the result, which reverses both keys.
 */
package moneyview.account;

import java.util.Comparator;

final class BalanceComparator implements Comparator<Transaction> {
	private final boolean ascending;
	BalanceComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Balance comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = Long.compare(t1.getBalance(), t2.getBalance());
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
