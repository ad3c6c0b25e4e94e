/*
 * Static helpers for the account code. Amounts are long counts of hundredths: they are parsed from
 * text by scaling with CENTS and printed back by formatAmount with space-grouped thousands. Dates
 * are read from compact yyyyMMdd strings or slash-separated fields in the day-first or month-first
 * order, and the language-dependent templates are cached on first use. Other helpers build
 * day-by-day balance series from an account's sorted bills and from planned operations, and guess
 * a similar bill from payee words. saveAll writes the accounts, planned operations and preferences
 * in one pass.
 */
package moneyview.account;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import moneyview.Log;
import moneyview.gui.MainWindow;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

public class MoneyUtils
{
   private final static String logTag = MoneyUtils.class.getSimpleName();

   /**
    * Parsing multiplies the decimal text by this value, so "12.34" becomes 1234.
    */
   public static final BigDecimal CENTS = new BigDecimal(100);

   public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

   public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

   private static SimpleDateFormat shortDateFormat;

   private static String dateInputTemplate;

   public static long parseAmount(String amount)
   {
      // Commas and spaces are dropped as grouping marks, so "1,234.56" and "1 234.56" both give
      // 123456. Any fraction beyond hundredths is cut off by longValue, so "1.005" gives 100, and
      // text that is still not a number throws NumberFormatException.
      amount = amount.replace(",", "");
      amount = amount.replace(" ", "");
      BigDecimal x = new BigDecimal(amount);
      x = CENTS.multiply(x);
      return x.longValue();
   }

   public static String displayCategory(String category)
   {
      if (category != null)
      {
         // A name in square brackets is shown as the transfer prefix message, then " : ", then the
         // trimmed text between its first and last characters, so "[ Savings ]" ends in ":
         // Savings".
         if (category.startsWith("["))
         {
            category = new StringBuilder().append(Language.getMessage("TransferOperationBaseCategory")).append(" : ").append(category.substring(1, category.length() - 1).trim()).toString();
         }
         else if (category.equals(Language.getMessage("NoCategory")))
         {
            // The localized no-category placeholder is shown as an empty string; null is returned
            // as it came.
            category = "";
         }

      }

      return category;
   }

   public static boolean hasCategory(String category)
   {
      // False for null, for blank text and for the localized no-category placeholder.
      if (category == null)
      {
         return false;
      }
      if (category.trim().length() <= 0)
      {
         return false;
      }
      if (category.equals(Language.getMessage("NoCategory")))
      {
         return false;
      }
      return true;
   }

   public static String formatAmount(long amount)
   {
      boolean negative = false;
      if (amount < 0L)
         negative = true;

      String amountStr = String.valueOf(amount);

      // The sign is stripped first and put back at the end, so the padding and grouping below see
      // digits only.
      if (negative)
      {
         amountStr = amountStr.substring(1);
      }

      int len = amountStr.length();

      String s;
      // Magnitudes under 100 are padded to two decimals (5 gives "0.05", 42 gives "0.42"); longer
      // ones get a point before their last two digits.
      switch (len)
      {
      case 2:
         s = new StringBuilder().append("0.").append(amountStr).toString();
         break;
      case 1:
         s = new StringBuilder().append("0.0").append(amountStr).toString();
         break;
      default:
         s = new StringBuilder().append(amountStr.substring(0, len - 2)).append(".").append(amountStr.substring(len - 2)).toString();
      }
      // A space goes before each group of three whole digits, counting from the right: the first
      // break is at position 6 (three digits plus ".dd"), then every 4 characters, because each
      // earlier break added one. For 123456789, "1234567.89" becomes "1234 567.89" at i=6, then "1
      // 234 567.89" at i=10.
      for (int i = 6; i < s.length(); i++)
      {
         if ((i == 6) || ((i - 6) % 4 == 0))
         {
            s = new StringBuilder().append(s.substring(0, s.length() - i)).append(" ").append(s.substring(s.length() - i)).toString();
         }
      }

      if (negative)
         s = new StringBuilder().append("-").append(s).toString();
      return s;
   }

   public static long parseDecimalAmount(String amount)
   {
      amount = amount.trim();
      amount = amount.replace(",", "");
      amount = amount.replace(" ", "");
      // Unlike parseAmount, the text goes through a double; BigDecimal.valueOf uses the double's
      // shortest decimal form, so "12.34" still gives 1234, and exponent forms are accepted ("1e2"
      // gives 10000).
      BigDecimal x = BigDecimal.valueOf(Double.parseDouble(amount));
      x = CENTS.multiply(x);
      return x.longValue();
   }

   public static int compareIgnoreCase(String s1, String s2)
   {
      // Nulls equal each other and sort before any string; otherwise both strings are lowercased
      // and ordered by the default-locale collator.
      if ((s1 == null) && (s2 == null))
      {
         return 0;
      }
      if (s1 == null)
      {
         return -1;
      }
      if (s2 == null)
      {
         return 1;
      }

      return Collator.getInstance().compare(s1.toLowerCase(), s2.toLowerCase());
   }

   public static int compareCollated(String s1, String s2)
   {
      if ((s1 == null) && (s2 == null))
      {
         return 0;
      }
      if (s1 == null)
      {
         return -1;
      }
      if (s2 == null)
      {
         return 1;
      }

      return Collator.getInstance().compare(s1, s2);
   }

   public static Date parseCompactDate(String dateStr)
   {
      try
      {
         // Only the first 8 digits are the date; OFX dates may carry a time after them.
         return compactDateFormat.parse(dateStr.substring(0, Math.min(8, dateStr.length())));
      }
      catch (Exception e)
      {
      }
      // Any failure, null input included, falls back to the current date and time, so the result
      // is never null.
      return new Date();
   }

   /**
    * Accepts "/" or "'" as separators. With dayFirst the first field is the day and the second the
    * month; otherwise the first is the month. Only upper bounds are checked.
    */
   public static Date parseSlashDate(String dateStr, boolean dayFirst)
   {
      try
      {
         int y = 0;

         // Both separators split fields, so "25/12/2023" and "25'12'2023" read alike; with fewer
         // than three fields nextToken throws.
         StringTokenizer tok = new StringTokenizer(dateStr, "/'");
         String d1 = tok.nextToken().trim();
         String d2 = tok.nextToken().trim();
         String y1 = tok.nextToken().trim();

         int i1 = Integer.parseInt(d1);
         int i2 = Integer.parseInt(d2);

         // The message names the order the input appears to use, the opposite of the one
         // requested: with dayFirst, a month field above 12 suggests a month-first date.
         String errmsg = "Date is in french format";
         if (dayFirst)
            errmsg = "Date is in US format";

         if (dayFirst)
         {
            // An AccountException marks a field-order mismatch, so callers can tell it apart from
            // other bad dates, which raise a plain Exception.
            if (i2 > 12)
               throw new AccountException(errmsg);
            if (i1 > 31)
               throw new Exception("Invalid date");
         }
         else
         {
            if (i1 > 12)
               throw new AccountException(errmsg);
            if (i2 > 31)
               throw new Exception("Invalid date");
         }

         GregorianCalendar today = new GregorianCalendar();
         // Short years take the current century or millennium: "24" read in 2000–2099 gives 2024,
         // and "024" read in 2000–2999 gives 2024. Any other length is rejected.
         if (y1.length() == 2)
            y = Integer.parseInt(y1) + 100 * (today.get(Calendar.YEAR) / 100);
         else if (y1.length() == 3)
            y = Integer.parseInt(y1) + 1000 * (today.get(Calendar.YEAR) / 1000);
         else if (y1.length() == 4)
            y = Integer.parseInt(y1);
         else
            throw new Exception("Year is not correctly formated in date : " + y1);

         GregorianCalendar g = null;
         if (dayFirst)
         {
            // Calendar months are zero-based, hence the minus one; with the calendar's default
            // leniency, a day past the month's end rolls forward, so 31/02 lands in March.
            g = new GregorianCalendar(y, i2 - 1, i1);
         }
         else
            g = new GregorianCalendar(y, i1 - 1, i2);
         return g.getTime();
      }
      catch (Throwable e)
      {
         // Every failure leaves as thrown, so an AccountException reaches callers even though this
         // method declares none.
         throw rethrowUnchecked(e);
      }
   }

   public static boolean isDayFirst()
   {
      // Only the text "true", in any case, turns day-first order on; a missing property gives
      // false.
      return Boolean.parseBoolean(Preferences.getStringProperty("date.day_first"));
   }

   public static SimpleDateFormat getShortDateFormat()
   {
      // Built once and reused, so a later change to the language's template is not picked up by
      // this instance.
      if (shortDateFormat == null)
      {
         shortDateFormat = new SimpleDateFormat(Language.getMessage("shortDateFormatterTemplate"));
      }
      return shortDateFormat;
   }

   public static String getDateInputTemplate()
   {
      if (dateInputTemplate == null)
      {
         dateInputTemplate = Language.getMessage("dateUserInputTemplate");
      }
      return dateInputTemplate;
   }

   /**
    * With force false, only accounts not yet saved are written. A failing account is logged and
    * the rest still save. Planned operations and preferences are stored afterwards regardless.
    */
   public static void saveAll(boolean force)
   {
      for (Account a : Account.accounts)
      {
         try
         {
            // Already-saved accounts are skipped unless force is set; each save uses
            // MainWindow.accountFilePassword.
            if (a.isSaved())
            {
               if (!force)
                  continue;
            }
            a.save(MainWindow.accountFilePassword);
         }
         catch (Exception e)
         {
            Log.error(logTag, "saveAll: " + e.toString());
            e.printStackTrace();
         }
      }

      PlannedOperation.saveOperations(force, MainWindow.accountFilePassword);

      Preferences.storeProperties();
   }

   public static Collator getCollator()
   {
      return Collator.getInstance();
   }

   public static boolean equalsNullSafe(Object o1, Object o2)
   {
      if ((o1 == null) && (o2 == null))
      {
         return true;
      }

      if ((o1 == null) || (o2 == null))
      {
         return false;
      }
      if (o1.equals(o2))
      {
         return true;
      }
      return false;
   }

   public static Locale parseLocale(String localeStr)
   {
      // Expects "language_country", such as "fr_FR". Without an underscore the second nextToken
      // throws NoSuchElementException, and anything after a second underscore is ignored.
      StringTokenizer st = new StringTokenizer(localeStr, "_");
      String lang = st.nextToken();
      String ctry = st.nextToken();
      return new Locale(lang, ctry);
   }

   public static Locale getDefaultLocale()
   {
      return Locale.getDefault();
   }

   public static String nullToEmpty(String s)
   {
      if (s == null)
      {
         return "";
      }
      return s;
   }

   /**
    * Returns the index, for getBill, of the bill whose payee shares the most text with the given
    * transaction's payee, or -1. Each word of that payee, split on spaces and punctuation, adds
    * its length to every candidate whose lowercased payee contains it.
    */
   public static int findMatchingTransaction(Transaction currentTransaction, Account a)
   {
      if ((currentTransaction.getPayee() == null) || (currentTransaction.getPayee().length() < 6))
      {
         return -1;
      }
      Map<Integer, Integer> matches = new HashMap<Integer, Integer>();
      StringTokenizer stok = new StringTokenizer(currentTransaction.getPayee(), " /:;,.'\"");

      while (stok.hasMoreTokens())
      {
         String tok = stok.nextToken().toLowerCase();

         for (int i = 0; i < a.getBillCount(); i++)
         {
            Transaction candidate = a.getBill(i);

            // A candidate is skipped when it is the transaction itself, when its payee is missing
            // or under six characters, or when it has no category. A fresh import that is neither
            // standard nor category-locked is also skipped, so any bill returned has a category.
            if ((candidate.equals(currentTransaction)) || ((candidate.isNewlyImported()) && (!candidate.isStandard()) && (!candidate.isCategoryLocked())) || (candidate.getPayee() == null) || (candidate.getPayee().length() < 6) || (candidate.getCategory() == null) || (candidate.getCategory().length() <= 0) || (candidate == currentTransaction))
            {
               continue;
            }
            if (!candidate.getPayee().toLowerCase().contains(tok))
            {
               continue;
            }
            if (matches.get(i) == null)
            {
               matches.put(i, 0);
            }
            // Repeated words count again: "paris paris" adds 10 to a candidate containing "paris".
            int total = (matches.get(i)).intValue() + tok.length();
            matches.put(i, total);
         }

      }

      int bestIndex = -1;
      // Starting at 6 sets the minimum score. Since only a strictly smaller score is skipped, an
      // equal score replaces the best, so among ties the key the HashMap yields last wins.
      // Example: the words "carte" (5), "supermarche" (11) and "paris" (5) give 16 to a bill paid
      // to "Supermarche Paris 12", while a bill matching only "carte" scores 5 and cannot win.
      int bestScore = 6;
      for (Integer k : matches.keySet())
      {
         if (bestScore > matches.get(k))
         {
            continue;
         }
         bestIndex = k.intValue();
         bestScore = matches.get(k);
      }
      return bestIndex;
   }

   /**
    * Produces one point per day, stepping from d1's time, until the step passes d2. Each point
    * holds the balance field of the latest bill at or before that moment, or 0 before the first
    * bill. An account with no bills gives an empty list.
    */
   public static List<DatedAmount> buildBalanceHistory(Account a, Date d1, Date d2)
   {
      List<DatedAmount> data = new ArrayList<DatedAmount>();

      List<Transaction> transactions = a.getSortedBills();

      Calendar c = Calendar.getInstance();
      c.setTime(d1);

      long balance = 0L;
      int billIndex = 0;
      int lastIndex = transactions.size() - 1;
      if (lastIndex >= 0)
      {
         while (true)
         {
            Transaction t = transactions.get(billIndex);
            // Bills are walked in getSortedBills order, one per pass. When several bills fall
            // before a day, each updates balance before the day is emitted, so the day shows the
            // last of them.
            boolean reached = t.date.getTime() <= c.getTimeInMillis();
            if (reached)
            {
               balance = t.balance;
            }
            // A day is emitted only once the current bill lies beyond it, or once the last bill is
            // reached. With bills on day 2 (balance 100) and day 4 (balance 50) and d1 on day 1:
            // day 1 gives 0, days 2 and 3 give 100, and days 4 onward give 50.
            if ((t.date.getTime() > c.getTimeInMillis()) || (billIndex >= lastIndex))
            {
               DatedAmount point = new DatedAmount();
               point.date = c.getTime();
               point.amount = balance;
               data.add(point);

               c.add(Calendar.DATE, 1);
            }

            // Checked after emitting, so a day that falls on d2's exact time is still included.
            if (c.getTimeInMillis() > d2.getTime())
               break;

            // A bill that lies after the day just emitted is kept for the next day.
            if (reached)
               billIndex = Math.min(billIndex + 1, lastIndex);
         }
      }

      return data;
   }

   public static AccountsFuturData buildProjection(String[] accountNames, int daysCount)
   {
      return buildProjectionFrom(accountNames, daysCount, false);
   }

   /**
    * Builds one group of daysCount daily points per account name found. Each point is the
    * account's last stored balance plus what PlannedOperation.computeBalance gives for that day.
    * Names with no account get no group. minAmount and maxAmount are widened across all accounts
    * and days.
    */
   public static AccountsFuturData buildProjectionFrom(String[] accountNames, int daysCount, boolean startTomorrow)
   {
      AccountsFuturData futurData = new AccountsFuturData();

      for (String accountName : accountNames)
      {
         GregorianCalendar day = new GregorianCalendar();

         // startTomorrow shifts the start by 86400000 ms, one 24-hour day, before hours, minutes
         // and seconds are zeroed.
         day.setTimeInMillis(System.currentTimeMillis() + (startTomorrow ? 86400000 : 0));

         // Milliseconds are left as they were.
         day.set(Calendar.HOUR_OF_DAY, 0);
         day.set(Calendar.MINUTE, 0);
         day.set(Calendar.SECOND, 0);

         Account a = Account.findAccount(accountName);
         if (a == null)
         {
            continue;
         }
         List<Transaction> bills = a.getSortedBills();

         long startbalance = 0L;
         if (bills.size() > 0)
         {
            // The base is the balance on the last bill in sorted order, or 0 without bills. With
            // 150000 here and −20000 computed for a day, that day's point is 130000.
            startbalance = bills.get(bills.size() - 1).balance;
         }

         AccountGroup group = new AccountGroup(a.name);

         for (int i = 0; i < daysCount; i++)
         {
            long balance = PlannedOperation.computeBalance(a.name, day.getTime());

            DatedAmount item = new DatedAmount();
            item.amount = balance + startbalance;
            item.date = day.getTime();

            group.members.add(item);

            // After this addition balance equals item.amount, so the extremes track the plotted
            // values.
            balance += startbalance;

            if (balance < futurData.minAmount)
            {
               futurData.minAmount = balance;
            }

            if (balance > futurData.maxAmount)
            {
               futurData.maxAmount = balance;
            }

            day.add(Calendar.DATE, 1);
         }

         futurData.groups.add(group);
      }

      return futurData;
   }

   public static void copyFile(File sourceFile, File destFile)
      throws IOException
   {
      InputStream in = null;
      OutputStream out = null;

      try
      {
         in = new FileInputStream(sourceFile);
         out = new FileOutputStream(destFile);

         // Copies in 4 KB chunks until read reports the end of the stream; an existing destination
         // is truncated, and both streams are closed in the finally block.
         byte[] buf = new byte[4096];
         int len;
         while ((len = in.read(buf)) > 0)
            out.write(buf, 0, len);
      }
      finally
      {
         if (in != null)
            in.close();
         if (out != null)
            out.close();
      }
   }

   public static <K extends Comparable<? super K>, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, boolean descending)
   {
      // Returns a new insertion-ordered map iterating in value order. Collections.sort is stable,
      // so entries with equal values keep the source map's order. Values must be non-null, since
      // compareTo is called on them.
      List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
      Collections.sort(list, new EntryValueComparator<K, V>(descending));

      Map<K, V> result = new LinkedHashMap<K, V>();
      for (Map.Entry<K, V> entry : list)
      {
         result.put(entry.getKey(), entry.getValue());
      }
      return result;
   }

   // rethrows any exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
   {
      // At call sites T is inferred as RuntimeException and the cast has no effect at run time, so
      // the original throwable is thrown unchanged; the return type lets callers end a catch block
      // with throw.
      throw (T) thrown;
   }

}
