/*
 * Orders transactions by payee through MoneyUtils.compareIgnoreCase and uses date when payees
 * compare equal. A false ascending flag negates the result, which reverses both the payee and the
 * date order.
 */
package moneyview.account;

import java.util.Comparator;

final class PayeeComparator implements Comparator<Transaction> {
	private final boolean ascending;
	PayeeComparator(boolean ascending) {
		this.ascending = ascending;
	}
	
	public final String toString() {
		return "Payee comparator, ascending=" + ascending;
	}

	public final int compare(Transaction t1, Transaction t2) {
		int cmp = MoneyUtils.compareIgnoreCase(t1.getPayee(), t2.getPayee());
		if (cmp == 0) {
			cmp = t1.getDate().compareTo(t2.getDate());
		}
		return ascending? cmp: -cmp;
	}
}
