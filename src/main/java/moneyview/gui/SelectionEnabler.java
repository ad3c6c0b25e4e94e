/*
 * Enables the delete, rename and move buttons only while the selected value is longer than one
 * character; no selection (null) or a one-character value such as "a" disables all three.
 */
package moneyview.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionEnabler implements ListSelectionListener {

    final CategoriesDialog dialog;

    SelectionEnabler(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent listSelectionEvent) {
        final String valueAsString = (String) dialog.categoryList.getSelectedValue();
        final boolean isEnabled = valueAsString != null && valueAsString.length() > 1;
        dialog.deleteButton.setEnabled(isEnabled);
        dialog.renameButton.setEnabled(isEnabled);
        dialog.moveButton.setEnabled(isEnabled);
    }

}
