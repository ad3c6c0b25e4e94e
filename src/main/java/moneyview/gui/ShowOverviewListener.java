/*
 * Replaces the content area with the planned panel, disables the menus through MenuStateUtil and
 * sends keyboard input to the planned table. Unlike the main and reports views, it does not click
 * the back item for a stacked account first.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.KeyboardMainListener;

final class ShowOverviewListener implements ActionListener {
	final MainWindow mainWindow;

	ShowOverviewListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		GuiUtil.showWaitCursor();
		try {
			MenuStateUtil.applyDisabledState();
			MainWindow.contentPanel.removeAll();
			MainWindow.contentPanel.add(MainWindow.plannedPanel);
			// The keyboard listener is flushed first, and then the planned table is added as the
			// current listener.
			KeyboardMainListener.flush();
			KeyboardMainListener.addCurrentListener(MainWindow.plannedTable);
			// validate lays out the newly added panel before repaint draws it.
			MainWindow.contentPanel.validate();
			MainWindow.contentPanel.repaint();
			// refresh
			MainWindow.plannedPanel.refresh();
		} finally {
			GuiUtil.resetCursor();
		}
	}
}
