/*
 * When the window closes, removes the date chooser from KeyboardMainListener, undoing the
 * registration made in setVisible.
 */
package moneyview.gui.widget;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DateChooserWindowListener extends WindowAdapter {
	
	final DateChooser owner;
	private final DateChooser dialog;
	
	DateChooserWindowListener(final DateChooser owner, final DateChooser dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	public final void windowClosed(final WindowEvent e) {
		KeyboardMainListener.removeListener(dialog);
	}
}
