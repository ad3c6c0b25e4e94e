package moneyview.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextEnableListener extends KeyAdapter {

    final CategoriesDialog dialog;

    TextEnableListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyTyped(final KeyEvent keyEvent) {
        final String textField = dialog.nameField.getText();
        // Add is enabled only while the name field holds at least two characters.
        final boolean enable = textField != null && textField.length() > 1;
        dialog.addButton.setEnabled(enable);
    }

}
