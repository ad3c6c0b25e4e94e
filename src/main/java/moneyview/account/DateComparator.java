package moneyview.account;

import java.util.Comparator;

final class DateComparator implements Comparator {
    private final boolean ascending;

    @Override
    public final String toString() {
        return new StringBuilder().append("Date comparator, ascending=").append(ascending).toString();
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be Transaction instances; anything else throws ClassCastException.
        Transaction obj1 = (Transaction) o1;
        Transaction obj2 = (Transaction) o2;
        int out = obj1.date.compareTo(obj2.date);
        // On equal dates the larger amount comes first; the descending flip below reverses this
        // tie-break too.
        if (out == 0) {
            if (obj1.amount > obj2.amount)
                out = -1;
            if (obj1.amount < obj2.amount)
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
