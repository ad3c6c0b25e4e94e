package moneyview.gui;

import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import moneyview.Log;
import moneyview.account.MoneyUtils;
import moneyview.prefs.Preferences;

/**
 * Keeps the main frame's state, position and size in the preferences. Bounds are stored only while
 * the last reported state is not iconified or maximized.
 */
public class FrameStateListener implements ComponentListener, WindowListener, WindowStateListener {

	private static final String TAG = FrameStateListener.class.getSimpleName();
	private WindowEvent lastWindowEvent = null;
	private int savedWidth = 0;
	private int savedHeight = 0;
	
	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void windowClosing(WindowEvent e) {
		// Everything is saved as soon as the user asks to close the window, before it goes away.
		MoneyUtils.saveAll(false);
	}

	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowStateChanged(WindowEvent e) {
		Log.verbose(TAG, "windowStateChanged: " + e.toString());
		// The state itself is stored on every change, including iconified and maximized, even when
		// the bounds below are not.
		Preferences.putIntProperty("frame.state", e.getNewState());
		switch (e.getNewState()) {
			case Frame.NORMAL:
				// window was not minimized or maximized - retain the position
				lastWindowEvent  = e;
				break;
			case Frame.ICONIFIED:
			case Frame.MAXIMIZED_HORIZ:
			case Frame.MAXIMIZED_VERT:
			case Frame.MAXIMIZED_BOTH:
				// window was resized to full screen or icon size - don't save that position
				lastWindowEvent = e;
				break;
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		Log.verbose(TAG, "componentResized: " + e.toString());
		// Before the first state change arrives, lastWindowEvent is null and the bounds are always
		// stored.
		if (this.lastWindowEvent!=null) {
			switch (this.lastWindowEvent.getNewState()) {
				case Frame.ICONIFIED:
				case Frame.MAXIMIZED_HORIZ:
				case Frame.MAXIMIZED_VERT:
				case Frame.MAXIMIZED_BOTH:
					// window is minimized or maximized - don't save that position
					return;
			}
		}
		// component was resized to a size that is not full screen - retain the position
		Preferences.putIntProperty("frame.left", MainWindow.getFrame().getX());
		Preferences.putIntProperty("frame.top", MainWindow.getFrame().getY());
		// The stored size is kept here so componentMoved can tell a plain move from one that came
		// with a resize.
		Preferences.putIntProperty("frame.width", savedWidth = MainWindow.getFrame().getWidth());
		Preferences.putIntProperty("frame.height", savedHeight = MainWindow.getFrame().getHeight());
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		Log.verbose(TAG, "componentMoved: " + e.toString());
		if (this.lastWindowEvent!=null) {
			switch (this.lastWindowEvent.getNewState()) {
				case Frame.ICONIFIED:
				case Frame.MAXIMIZED_HORIZ:
				case Frame.MAXIMIZED_VERT:
				case Frame.MAXIMIZED_BOTH:
					// window is minimized or maximized - don't save that position
					return;
			}
		}
		// When the size differs from the last stored one, the move is left to componentResized,
		// which stores the position together with the size.
		if ((savedWidth==0 && savedWidth == 0)
		|| (MainWindow.getFrame().getWidth()==savedWidth && MainWindow.getFrame().getHeight()==savedHeight)) {
			// component was not resized - retain the position
			Preferences.putIntProperty("frame.left", MainWindow.getFrame().getX());
			Preferences.putIntProperty("frame.top", MainWindow.getFrame().getY());
		}
	}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

}
