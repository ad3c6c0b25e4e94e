/*
 * Selects a table cell and scrolls its row into view; GuiUtil.scrollToRow hands it to
 * SwingUtilities.invokeLater, which calls run on the event thread.
 */
package moneyview.gui;

import javax.swing.JTable;

final class TableRowScroller extends Thread {

    private final JTable table;
    private final int row;
    private final int column;

    TableRowScroller(final JTable table, final int row, final int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void run() {
        table.changeSelection(row, column, false, false);
        // The rectangle of column 0 is used, so the row is scrolled into view, not the chosen
        // column.
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

}
