/*
 * Maps a column number to the matching Transaction comparator: 1 payee, 2 category, 3 amount, 4
 * num, 5 balance, 6 memo, 7 cleared state. Any other value, including 0 and negatives, gets date
 * order. Every comparator breaks ties by date, and ascending false negates the whole result.
 */
package moneyview.account;

import java.util.Comparator;

public class ComparatorFactory {
	private static final String TAG = ComparatorFactory.class.getSimpleName();

	public static Comparator<Transaction> createComparator(int columnNumber, boolean ascending) {
		Comparator<Transaction> comparator;
		switch (columnNumber) {
		case 1:
			comparator = new PayeeComparator(ascending);
			break;
		case 2:
			comparator = new CategoryComparator(ascending);
			break;
		case 3:
			comparator = new AmountComparator(ascending);
			break;
		case 4:
			comparator = new NumComparator(ascending);
			break;
		case 5:
			comparator = new BalanceComparator(ascending);
			break;
		case 6:
			comparator = new MemoComparator(ascending);
			break;
		case 7:
			comparator = new ClearedComparator(ascending);
			break;
		default:
			comparator = new DateComparator(ascending);
		}
		return comparator;
	}
}
