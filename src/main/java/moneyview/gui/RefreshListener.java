package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
	final MainWindow mainWindow;

	RefreshListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		GuiUtil.showWaitCursor();
		// The wait cursor shows while saveAllAccounts runs on the event thread.
		MainWindow.saveAllAccounts();
		GuiUtil.resetCursor();
	}
}
