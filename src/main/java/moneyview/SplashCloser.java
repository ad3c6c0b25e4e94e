package moneyview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.SplashWindow;

/** Removes the splash screen after a timeout */
final class SplashCloser implements ActionListener {
	private final SplashWindow splash;

	/**
	 * @param swin splash screen
	 */
	SplashCloser(SplashWindow swin) {
		// Kept so the timer callback can close this same window.
		splash=swin;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// Swing timers fire on the event dispatch thread; dispose releases the window's native
		// resources.
		splash.setVisible(false);
		splash.dispose();
	}
}
