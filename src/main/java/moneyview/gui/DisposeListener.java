/*
 * Closes the categories dialog by disposing it, which releases its window and fires windowClosed
 * to its window listeners.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {

    final CategoriesDialog dialog;

    DisposeListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.dispose();
    }

}
