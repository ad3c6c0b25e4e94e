/*
 * Takes the password prompt out of KeyboardMainListener's listeners in windowClosed, which runs
 * after dispose, whether the prompt ended by OK, Enter or the close box.
 */
package moneyview.gui.widget;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PasswordInputWindowListener
  extends WindowAdapter
{
  final PasswordInputDialog dialog;
  private final PasswordInputDialog listenedDialog;
  
  
  PasswordInputWindowListener(PasswordInputDialog parent, PasswordInputDialog listened) {
    this.dialog = parent;
    this.listenedDialog = listened;
  }
  
  
  
  public final void windowClosed(WindowEvent e)
  {
    KeyboardMainListener.removeListener(this.listenedDialog);
  }
}
