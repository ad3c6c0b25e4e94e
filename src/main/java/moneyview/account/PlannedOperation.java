/*
 * Keeps one shared, static list of recurring operations and the graph day count, and reads and
 * writes both to a single file in the save directory. Each item is a Transaction carrying an
 * account name and a periodicity code from 1 (daily) to 9 (every two years), which map to
 * localized labels. Periodicity drives two date steppers: shiftByPeriodicity moves one full
 * period, while shiftByAmount moves a clamped fraction of one. They feed balance projection,
 * next-date advancing, occurrence counting and near-match lookup. Two dirty flags decide whether
 * saving writes: upToDate for the list and graphDays, and each item's saved flag.
 */
package moneyview.account;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import moneyview.Log;
import moneyview.io.TextFiles;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;
import moneyview.prefs.VersionComparator;

public class PlannedOperation extends Transaction {
    private static final String TAG = PlannedOperation.class.getSimpleName();

    /**
     * Shared by every static method here. loadOperations replaces this reference, so a List obtained
     * earlier keeps the old contents.
     */
    public static List<PlannedOperation> operations = new ArrayList<PlannedOperation>();

    /**
     * List-level dirty flag, cleared only by a successful save. Adding, removing and changing
     * graphDays clear it, while per-item edits set the item's own saved flag instead.
     */
    private static boolean upToDate = true;

    String accountName = null;

    /**
     * Code 1 to 9 as listed in getPeriodicityLabel. Any other value (0 when a legacy line carries
     * no period) makes both shift methods leave the calendar unchanged.
     */
    int periodicity;
    /**
     * Written to and read from the file header, so changing it through setGraphDays marks the list
     * dirty.
     */
    private static int graphDays = 90;

    public PlannedOperation() {
    }

    /**
     * Returns null for any code outside 1 to 9; parsePeriodicity is the inverse for the same
     * localized labels.
     */
    public static String getPeriodicityLabel(int per) {
        String ret = null;
        switch (per) {
            case 1:
                ret = Language.getMessage("plannedOperationPeriodicityDaily");
                break;
            case 2:
                ret = Language.getMessage("plannedOperationPeriodicityWeekly");
                break;
            case 3:
                ret = Language.getMessage("plannedOperationPeriodicityBiweekly");
                break;
            case 4:
                ret = Language.getMessage("plannedOperationPeriodicityMonthly");
                break;
            case 5:
                ret = Language.getMessage("plannedOperationPeriodicityBimonthly");
                break;
            case 6:
                ret = Language.getMessage("plannedOperationPeriodicityThreeMonthly");
                break;
            case 7:
                ret = Language.getMessage("plannedOperationPeriodicitySemester");
                break;
            case 8:
                ret = Language.getMessage("plannedOperationPeriodicityAnnual");
                break;
            case 9:
                ret = Language.getMessage("plannedOperationPeriodicityBiannual");
                break;
        }
        return ret;
    }

    /**
     @return -1 on unknown
     */
    public static int parsePeriodicity(String periodicity) {
        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityDaily")))
            return 1;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityWeekly")))
            return 2;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityBiweekly")))
            return 3;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityMonthly")))
            return 4;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityBimonthly")))
            return 5;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityThreeMonthly")))
            return 6;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicitySemester")))
            return 7;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityAnnual")))
            return 8;

        if (periodicity.equals(Language.getMessage("plannedOperationPeriodicityBiannual")))
            return 9;

        return -1;
    }

    public static PlannedOperation getOperation(int idx) {
        return operations.get(idx);
    }

    public static int getOperationCount() {
        int out = operations.size();

        return out;
    }

    /**
     * Appends without sorting; callers that need date order call sortOperations.
     */
    public static boolean addOperation(PlannedOperation po) {
        upToDate = false;
        return operations.add(po);
    }

    /**
     * List.remove throws for an index out of range, so the dirty flag only changes on a real
     * removal.
     */
    public static PlannedOperation removeOperation(int idx) {
        PlannedOperation out = operations.remove(idx);

        if (out != null)
            upToDate = false;

        return out;
    }

    public static int indexOfOperation(PlannedOperation op) {
        return operations.indexOf(op);
    }

    /**
     * Sorts the shared list in place with the factory comparator for key 0, ascending;
     * findSimilarOperations and loadOperations rely on this call.
     */
    public static void sortOperations() {
        Comparator<Transaction> comp = ComparatorFactory.createComparator(0, true);
        Collections.sort(operations, comp);
    }

    /**
     * Returns, in sorted list order, the operations of the same account whose absolute amount lies
     * strictly between 1/1.5 and 1.5 times absAmount, and whose date falls strictly inside a
     * window of 0.75 period on either side of date. Example: absAmount 1000 keeps amounts above
     * 666.67 and below 1500; for a monthly item the window is 23 days each way.
     */
    public static List<PlannedOperation> findSimilarOperations(String accName, long absAmount, Date date) {
        List<PlannedOperation> out = new ArrayList<PlannedOperation>();

        PlannedOperation.sortOperations();

        GregorianCalendar cd1 = new GregorianCalendar();
        cd1.setTime(date);
        GregorianCalendar cd2 = new GregorianCalendar();
        cd2.setTime(date);

        Iterator<PlannedOperation> piIter = operations.iterator();
        while (piIter.hasNext()) {
            PlannedOperation pi = piIter.next();

            if (pi.accountName.equals(accName) == false)
                continue;

            if (Math.abs(pi.getAmount()) >= Math.abs(absAmount * 1.5))
                continue;

            if (Math.abs(pi.getAmount()) <= Math.abs(absAmount / 1.5))
                continue;

            // Fresh copies per item, because the window width depends on each item's own
            // periodicity and shiftByAmount mutates its calendar.
            GregorianCalendar cd3 = new GregorianCalendar();
            cd3.setTime(cd1.getTime());
            GregorianCalendar cd4 = new GregorianCalendar();
            cd4.setTime(cd2.getTime());
            PlannedOperation.shiftByAmount(cd3, -0.75, pi.periodicity);
            PlannedOperation.shiftByAmount(cd4, 0.75, pi.periodicity);

            GregorianCalendar cdpi = new GregorianCalendar();
            cdpi.setTime(pi.getDate());

            if (cd3.before(cdpi) && cd4.after(cdpi))
                out.add(pi);
        }

        return out;
    }

    /**
     * Unless force is set, it returns without writing when upToDate holds and no item has saved
     * false. Otherwise it rewrites the whole file, encrypted or not according to what TextFiles
     * does with the password.
     */
    public static void saveOperations(boolean force, String password) {
        if (!force) {
            // nothing to write when the list and every item are already saved
            boolean saved = upToDate;
            Iterator<PlannedOperation> piIter = operations.iterator();

            while (piIter.hasNext()) {
                PlannedOperation pi = piIter.next();

                // One unsaved item is enough to force the write, so the scan stops at the first
                // one.
                if (pi.saved == false) {
                    saved = pi.saved;
                    break;
                }
            }

            if (saved)
                return;
        }

        BufferedWriter writer = null;

        try {
            Log.debug(TAG, "saveItems(forceSave=" + force + ")");

            // Same path as loadOperations; the two must stay in step.
            String filename = Preferences.getSaveDirectory() + File.separator + "plannedOp.hpmy";
            writer = TextFiles.openWriter(filename, password);

            // Header order must match loadOperations: version line first, then graphDays, then one
            // block per item.
            writer.write("hmyVersion=2.2.2\n");
            writer.write("graphDays=" + graphDays + "\n");

            Iterator<PlannedOperation> piIter = operations.iterator();
            while (piIter.hasNext()) {
                PlannedOperation pi = piIter.next();
                pi.writeTo(writer);
            }

            // Reached only when every item was written and flushed. Any exception is logged and
            // swallowed, and leaves the list unsaved so that the next save writes it again.
            writer.close();
            upToDate = true;
        } catch (Exception ex) {
            upToDate = false;
            Log.error(TAG, "saveItems() : " + ex);
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Replaces the shared list only after the file opens, so a missing file leaves the current
     * list and graphDays untouched and only logs. The first line may be the version header or, in
     * files without one, already the graphDays line.
     */
    public static void loadOperations(String password) {
        BufferedReader reader = null;

        try {
            Log.debug(TAG, "loadItems()");

            String filename = Preferences.getSaveDirectory() + File.separator + "plannedOp.hpmy";
            reader = TextFiles.openReader(filename, password);

            // From here on an error leaves a new list holding only the items read so far.
            operations = new ArrayList<PlannedOperation>();
            String line = reader.readLine();
            StringTokenizer token = new StringTokenizer(line, "=");

            String parameter = token.nextToken();
            // Files without a header line are treated as this version.
            String version = "1.2.0";

            // With a header, the next line is read so that the graphDays check below sees the
            // second line; without one, the first line is checked instead.
            if (parameter.equals("hmyVersion")) {
                version = token.nextToken();
                line = reader.readLine();
                token = new StringTokenizer(line, "=");
                parameter = token.nextToken();
            }

            // Only logs; the item constructor itself falls back to the older item layout.
            if (VersionComparator.compareVersions("1.2.1", version) >= 0L) {
                Log.info(TAG, "Handling pre 1.2.1 version for planned items : " + version);
            }

            if (parameter.equals("graphDays"))
                graphDays = Integer.parseInt(token.nextToken());

            // The constructor consumes the lines of one item from the shared reader. On an
            // exception, continue re-enters the inner loop at the next line, so a broken item is
            // dropped and reading resumes; break runs once readLine returns null.
            while (true) {
                try {
                    while ((line = reader.readLine()) != null) {
                        PlannedOperation pi = new PlannedOperation(line, reader);
                        operations.add(pi);
                    }
                } catch (Exception ex) {
                    // skip the faulty item and keep reading
                    Log.error(TAG, "loadItems() : error on one planned item=" + ex);
                    continue;
                }
                break;
            }

            // Keeps the list in the same order that findSimilarOperations and later lookups get
            // after sorting.
            PlannedOperation.sortOperations();
        } catch (FileNotFoundException fnfEx) {
            Log.info(TAG, "loadItems() : No file for planned items");
        } catch (Exception ex) {
            Log.error(TAG, "loadItems() : " + ex);
            ex.printStackTrace(System.err);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Projects the total effect on an account of every occurrence from each item's start date up
     * to and including date, with the start truncated to midnight. Items owned by the account add
     * their amount per occurrence; items whose category is "[accName]" subtract it. Example: a
     * monthly -50 starting on the 10th of January, with date the 15th of March, adds the
     * occurrences of January, February and March, giving -150.
     */
    public static long computeBalance(String accName, Date date) {
        long lnum = 0;
        Iterator<PlannedOperation> piIter = operations.iterator();

        while (piIter.hasNext()) {
            PlannedOperation pi = piIter.next();

            if (pi.accountName.equals(accName)) {
                GregorianCalendar cdpi = new GregorianCalendar();
                cdpi.setTime(pi.date);
                cdpi.set(Calendar.HOUR_OF_DAY, 0);
                cdpi.set(Calendar.MINUTE, 0);
                cdpi.set(Calendar.SECOND, 0);

                while (cdpi.getTime().compareTo(date) <= 0) {
                    lnum += pi.amount;
                    pi.shiftByPeriodicity(cdpi);
                }
            }

            // Items without a category cannot name a target account, so the subtraction pass is
            // skipped for them.
            if (pi.category == null)
                continue;

            if (pi.category.equals("[" + accName + "]")) {
                GregorianCalendar cdpi = new GregorianCalendar();
                cdpi.setTime(pi.date);
                cdpi.set(Calendar.HOUR_OF_DAY, 0);
                cdpi.set(Calendar.MINUTE, 0);
                cdpi.set(Calendar.SECOND, 0);

                while (cdpi.getTime().compareTo(date) <= 0) {
                    lnum -= pi.amount;
                    pi.shiftByPeriodicity(cdpi);
                }
            }
        }

        return lnum;
    }

    /**
     * Updates both references to an account, the owner name and the bracketed category form, and
     * marks each touched item unsaved so the next non-forced save writes it.
     */
    public static void renameAccount(String oldName, String newName) {
        Iterator<PlannedOperation> piIter = operations.iterator();

        while (piIter.hasNext()) {
            PlannedOperation pi = piIter.next();

            if (pi.accountName.equals(oldName)) {
                pi.accountName = newName;
                pi.saved = false;
            }

            if (pi.category == null)
                continue;

            if (pi.category.equals("[" + oldName + "]")) {
                pi.category = "[" + newName + "]";
                pi.saved = false;
            }
        }
    }

    /**
     * Stores the account name and periodicity as extras before the base class writes, so the item
     * constructor can read them back with getHmoneyValue.
     */
    @Override
    public final void writeTo(BufferedWriter writer) throws IOException {
        setExtra("accName", accountName);
        setExtra("periodicity", periodicity + "");
        super.writeTo(writer);
    }

    /**
     * Reads one item through the base constructor, then takes the account and periodicity from the
     * extras. If that fails, it splits hmoneyExt on '|' into account name and periodicity. A
     * missing token returns early, leaving accountName null or periodicity 0; a failure in the
     * fallback is logged and rethrown to loadOperations, which skips the item.
     */
    private PlannedOperation(String firstLine, BufferedReader reader) throws IOException {
        super(firstLine, reader);

        try {
            accountName = getHmoneyValue("accName");
            periodicity = Integer.parseInt(getHmoneyValue("periodicity"));
        } catch (Exception ex) {
            // older format: account name and periodicity separated by '|'
            try {
                StringTokenizer st = new StringTokenizer(hmoneyExt, "|");

                if (st.hasMoreTokens() == false)
                    return;

                accountName = st.nextToken();

                if (st.hasMoreTokens() == false)
                    return;

                periodicity = Integer.parseInt(st.nextToken());
            } catch (Exception ex2) {
                Log.error(TAG, "APlannedItem constructor: EX2=" + ex2 +
                    " , hmoneyExt=" + hmoneyExt + " , UUID=" + uuid);
                throw ex2;
            }
        }
    }

    /**
     * Maps the localized no-category label to null, then returns early when the value is equal
     * under collation, so nothing is marked unsaved. A new value that starts with the localized
     * transfer base label is stored as the bracketed text after its first ':', trimmed, which is
     * the account form that computeBalance and renameAccount match.
     */
    public final void setCategory(String cat) {
        if (cat != null)
            if (cat.equals(Language.getMessage("NoCategory")))
                cat = null;

        // Values that are unchanged under collation return before the saved flag is touched.
        if (MoneyUtils.compareCollated(category, cat) == 0)
            return;

        category = cat;
        saved = false;

        if (category != null && category.startsWith(Language.getMessage("TransferOperationBaseCategory"))) {
            StringTokenizer st = new StringTokenizer(category, ":");
            st.nextToken();
            String acctName = st.nextToken().trim();
            if (acctName != null)
                category = "[" + acctName + "]";
        }
    }

    /**
     * Moves the stored date forward by exactly one period and marks the item unsaved.
     */
    public final void advanceToNext() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(getDate());
        shiftByPeriodicity(cal);
        setDate(cal.getTime());
        saved = false;
    }

    /**
     * Steps the date one period at a time until it is no longer before today's midnight, so an
     * item already current only gets marked unsaved. The time of day of the stored date is kept,
     * since only the today value is truncated.
     */
    public final void advanceToToday() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date currDate = cal.getTime();

        cal.setTime(getDate());
        while (currDate.compareTo(getDate()) > 0) {
            shiftByPeriodicity(cal);
            setDate(cal.getTime());
        }

        saved = false;
    }

    /**
     * Copies this occurrence into a new hidden, cleared transaction of the owning account. The
     * item's own date is not advanced here; advanceToNext does that.
     */
    public final void createTransaction() {
        Account acc = Account.findAccount(accountName);

        Transaction op = new Transaction();
        op.setDate(getDate());
        op.setNum(getNum());
        op.setAmount(getAmount());
        op.setPayee(getPayee());
        op.setCategory(getCategory(), acc);
        op.setHidden(true);
        op.setMemo(getDisplayMemo());
        op.setCleared(true);
        acc.addBill(op);
    }

    @Override
    public final String getExternalId() {
        return accountName;
    }

    @Override
    public final void setExternalId(String name) {
        // A name equal under collation returns early, so the item is not marked unsaved.
        if (MoneyUtils.compareCollated(accountName, name) == 0)
            return;

        accountName = name;
        saved = false;
    }

    /** @return the tooltip of the account cell: the operation's account name */
    public final String getTooltip() {
        return accountName;
    }

    public final int getPeriodicity() {
        return periodicity;
    }

    public final void setPeriodicity(int periodicity) {
        if (this.periodicity == periodicity)
            return;

        this.periodicity = periodicity;
        saved = false;
    }

    /**
     * Moves the calendar by amount periods, sign kept, using approximate period lengths: days for
     * codes 2 to 9, hours for daily. Every move is capped at 62 days, or 1488 hours. Example: 0.75
     * of a monthly period is (int)(0.75*31) = 23 days, and 0.75 of a yearly one, 274 days, is
     * capped to 62. Daily gives (int)(0.75*25) = 18 hours.
     */
    private static void shiftByAmount(GregorianCalendar cal, double amount, int periodicity) {
        int mul = 1;

        if (amount < 0)
            mul = -1;

        amount = Math.abs(amount);

        switch (periodicity) {
            case 1:
                cal.add(Calendar.HOUR_OF_DAY, mul * Math.min((int) (amount * 25), 1488));
                break;
            case 2:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 8), 62));
                break;
            case 3:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 15), 62));
                break;
            case 4:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 31), 62));
                break;
            case 5:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 62), 62));
                break;
            case 6:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 92), 62));
                break;
            case 7:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 183), 62));
                break;
            case 8:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 366), 62));
                break;
            case 9:
                cal.add(Calendar.DATE, mul * Math.min((int) (amount * 731), 62));
                break;
        }
    }

    /**
     * Calendar arithmetic, so months and years keep the day of the month where it exists instead
     * of counting fixed days.
     */
    private void shiftByPeriodicity(GregorianCalendar cal) {
        switch (periodicity) {
            case 1:
                cal.add(Calendar.DATE, 1);
                break;
            case 2:
                cal.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case 3:
                cal.add(Calendar.WEEK_OF_YEAR, 2);
                break;
            case 4:
                cal.add(Calendar.MONTH, 1);
                break;
            case 5:
                cal.add(Calendar.MONTH, 2);
                break;
            case 6:
                cal.add(Calendar.MONTH, 3);
                break;
            case 7:
                cal.add(Calendar.MONTH, 6);
                break;
            case 8:
                cal.add(Calendar.YEAR, 1);
                break;
            case 9:
                cal.add(Calendar.YEAR, 2);
                break;
        }
    }

    /**
     * Whole days from the operation date to from, both truncated to midnight; the value is
     * positive when from is later. Example: date the 1st, from the 11th of the same month gives
     * 10.
     */
    public final int daysFromStart(Date from) {
        GregorianCalendar cal;

        cal = new GregorianCalendar();
        cal.setTime(from);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date fromDate = cal.getTime();

        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date toDate = cal.getTime();

        return (int) ((fromDate.getTime() - toDate.getTime()) / (1000L * 60L * 60L * 24L));
    }

    /**
     * Counts occurrences strictly before endDate, starting one day after the operation's date.
     * Example: weekly from the 1st with date the 22nd steps through the 2nd, 9th and 16th, then
     * stops at the 23rd, returning 3.
     */
    public final int countOccurrencesUntil(Date date) {
        int out = 0;
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date endDate = cal.getTime();

        cal.setTime(this.date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DATE, 1);

        while (cal.getTime().compareTo(endDate) < 0) {
            out++;
            shiftByPeriodicity(cal);
        }

        return out;
    }

    public static int getGraphDays() {
        return graphDays;
    }

    public static void setGraphDays(int graphDays) {
        if (PlannedOperation.graphDays == graphDays)
            return;

        upToDate = false;
        PlannedOperation.graphDays = graphDays;
    }

    /**
     * Exact, case-sensitive match, unlike renameCategory, which matches under collation.
     */
    public static boolean existsWithCategory(String name) {
        Iterator<PlannedOperation> piIter = operations.iterator();

        while (piIter.hasNext()) {
            PlannedOperation pi = piIter.next();

            if (pi.getCategory() == null)
                continue;

            if (pi.getCategory().equals(name) == false)
                continue;

            return true;
        }

        return false;
    }

    /**
     * Goes through setCategory, so the renamed value also gets the no-category and transfer
     * mapping, and only items that really change are marked unsaved.
     */
    public static void renameCategory(String oldName, String newName) {
        Iterator<PlannedOperation> piIter = operations.iterator();

        while (piIter.hasNext()) {
            PlannedOperation pi = piIter.next();

            if (pi.getCategory() == null)
                continue;

            if (MoneyUtils.compareCollated(pi.getCategory(), oldName) != 0)
                continue;

            pi.setCategory(newName);
        }
    }
}
