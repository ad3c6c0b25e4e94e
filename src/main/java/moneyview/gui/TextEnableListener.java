package moneyview.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextEnableListener extends KeyAdapter {

    final CategoriesDialog dialog;

    TextEnableListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyReleased(final KeyEvent keyEvent) {
        final String textField = dialog.nameField.getText();
        // Read when the key is released, once it has changed the text. Add is enabled only while
        // the name field holds at least two characters.
        final boolean enable = textField != null && textField.length() > 1;
        dialog.addButton.setEnabled(enable);
    }

}
