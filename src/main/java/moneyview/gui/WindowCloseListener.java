/*
 * When the categories dialog's window has closed, removes the target dialog from
 * KeyboardMainListener's listeners.
 */
package moneyview.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import moneyview.gui.widget.KeyboardMainListener;

final class WindowCloseListener extends WindowAdapter {

    final CategoriesDialog dialog;
    private final CategoriesDialog target;
    WindowCloseListener(final CategoriesDialog dialog, final CategoriesDialog target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public final void windowClosed(final WindowEvent e) {
        // windowClosed fires after the window is disposed, not when the user merely asks to close
        // it.
        KeyboardMainListener.removeListener(target);
    }

}
