/*
 * Recomputes the account table's preferred column widths, as per-column percentages of its current
 * width.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeColumnsListener implements ActionListener {
	final MainWindow mainWindow;

	ResizeColumnsListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MainWindow.accountTable.resizeColumns(MainWindow.accountTable.getWidth());
	}
}
