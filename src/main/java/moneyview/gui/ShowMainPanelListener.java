/*
 * Switches the content area to the summary panel. It leaves any stacked account through the back
 * item, restores the default menu state, flushes the keyboard listener and refreshes the summary.
 * The cursor reset sits in finally, so it runs even when a step throws.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.KeyboardMainListener;

final class ShowMainPanelListener implements ActionListener {
	final MainWindow mainWindow;

	ShowMainPanelListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		GuiUtil.showWaitCursor();
		try {
			if (AccountStack.hasStackedAccount()) {
				// doClick runs the back item's own listeners before the panel swap below.
				MainWindow.backItem.doClick();
			}
			MainWindow.contentPanel.removeAll();
			MainWindow.contentPanel.add(MainWindow.summaryPanel);
			MenuStateUtil.applyDefaultState();
			KeyboardMainListener.flush();
			MainWindow.summaryPanel.refresh();
		} finally {
			GuiUtil.resetCursor();
		}
	}
}
