package moneyview;

import moneyview.gui.MainWindow;

/** Used by main() to start the main UI */
final class MainWindowStarter implements Runnable {
	@Override
	public final void run() {
		// Runs on the event dispatch thread; failures only print a trace.
		try {
			new MainWindow();
			MainWindow.getFrame().setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
