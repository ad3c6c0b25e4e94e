/*
 * When a dialog closes, it is removed from the keyboard listener, undoing the registration that
 * AccountDialog.setVisible(true) made.
 */
package moneyview.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import moneyview.gui.widget.KeyboardMainListener;

final class AccountDialogCloseListener extends WindowAdapter {
  final AccountDialog owner;
  private final AccountDialog d;

  AccountDialogCloseListener(AccountDialog owner, AccountDialog d) {
    this.owner = owner;
    this.d = d;
  }

  @Override
  public final void windowClosed(final WindowEvent e) {
    KeyboardMainListener.removeListener(d);
  }

}
