/*
 * Orders map entries by their values alone. When descending is set it swaps the operands to
 * reverse the order. Keys never take part, so entries with equal values compare as 0.
 */
package moneyview.account;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator<K extends Comparable<? super K>, V extends Comparable<? super V>>
   implements Comparator<Map.Entry<K, V>>
{

   private final boolean descending;

   EntryValueComparator(boolean descending)
   {
      this.descending = descending;
   }

   @Override
   public final int compare(Map.Entry<K, V> entry1, Map.Entry<K, V> entry2)
   {
      return descending ? entry2.getValue().compareTo(entry1.getValue()) : entry1.getValue().compareTo(entry2.getValue());
   }
}
