package moneyview.gui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import moneyview.account.MoneyUtils;
import moneyview.locale.Language;

/**
 * Class to implement the listener to be called when a row is selected.
 * It gets the amount sum of the selected rows and displays it in the account header.
 *
 */
public class ItemTableSelectionListener implements ListSelectionListener {

    private static final String logTag = ItemTableSelectionListener.class.getSimpleName();
    /**
     * Static, so shared by all instances; true while the header shows no selection sum.
     */
    private static boolean idle = true;

    /**
     * Query whether no multiple rows are currently selected.
     *
     * @return true, if no sum over several rows is currently displayed
     */
    public static boolean isIdle() {
        return idle;
    }

    /**
     * Sum up the amounts of the selected rows and display the count and the sum
     * in the account header. Clear the header if fewer than two rows are selected.
     *
     * @param evt reference to the account table event
     */
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // The event source is the table's selection model
        ListSelectionModel aModel = (ListSelectionModel) evt.getSource();
        int first = aModel.getMinSelectionIndex();
        int last = aModel.getMaxSelectionIndex();

        // A single selected row gives first equal to last and is treated like no selection; a sum
        // appears only when two or more rows are selected.
        if (aModel.isSelectionEmpty() || ((last - first) <= 0)) {
            if (!idle) {
                MainWindow.accountPanel.refreshGraph(null);
            }
            idle = true;
            MainWindow.accountPanel.refreshGraph(null);
            return;
        }
        // If the selection is not empty, process
        idle = false;
        int count = 0;
        // Example: selecting rows with amounts 100 and -30 gives count 2 and total 70 before
        // formatting.
        long total = 0L;
        // Walks from the lowest to the highest selected index but counts only selected rows, so
        // gaps in a multi-interval selection are skipped. Indexes are used directly as account
        // transaction indexes.
        for (int i = first; i <= last; i++) {
            if (aModel.isSelectedIndex(i)) {
                count++;
                total += AccountStack.getCurrentAccount().getBill(i).getAmount();
            }
        }
        // The count comes first, then the localized text, then the formatted total.
        String selString = count + Language.getMessage("AItemTableSelectionListener.1")
                + MoneyUtils.formatAmount(total);
        MainWindow.accountPanel.refreshGraph(selString);
    }
}
