/*
 * Sorts the account table by the header column under a mouse click and then repaints the table.
 */
package moneyview.gui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ColumnHeaderClickListener extends MouseAdapter {
	final MainWindow mainWindow;

	ColumnHeaderClickListener(final MainWindow window) {
		super();
		mainWindow = window;
	}

	@Override
	public final void mouseClicked(final MouseEvent ev) {
		final Point p = ev.getPoint();
		final int col = MainWindow.accountTable.columnAtPoint(p);
		final String name = MainWindow.accountTable.getColumnName(col);

		// Passing true makes a second click on the column that is already sorted flip between
		// ascending and descending, so repeated clicks alternate the order.
		MainWindow.accountTable.sortByColumn(col, AccountStack.getCurrentAccount(), true);
		MainWindow.repaintAccountTable();
	}
}
