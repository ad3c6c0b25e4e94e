/*
 * Orders transactions by date and, on equal dates, puts the larger amount first; with ascending
 * false the whole result is negated.
 */
package moneyview.account;

import java.util.Comparator;

final class DateComparator implements Comparator<Transaction> {
    private final boolean ascending;

    @Override
    public final String toString() {
        return new StringBuilder().append("Date comparator, ascending=").append(ascending).toString();
    }

    @Override
    public final int compare(Transaction t1, Transaction t2) {
        int out = t1.date.compareTo(t2.date);
        if (out == 0) {
            // On equal dates, amounts 500 and 200 give -1, so the 500 sorts first; descending
            // order then flips it to 1.
            if (t1.amount > t2.amount)
                out = -1;
            if (t1.amount < t2.amount)
                out = 1;
        }
        if (!ascending)
            out = -out;
        return out;
    }

    DateComparator(boolean ascending) {
        this.ascending = ascending;
    }
}
