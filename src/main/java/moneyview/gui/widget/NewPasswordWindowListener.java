/*
 * Removes the dialog from KeyboardMainListener when it closes; windowClosed follows dispose, so
 * OK, Cancel, Escape and the close box all end here.
 */
package moneyview.gui.widget;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class NewPasswordWindowListener
  extends WindowAdapter
{
  final NewPasswordDialog dialog;
  private final NewPasswordDialog listenedDialog;
  
  
  NewPasswordWindowListener(NewPasswordDialog parent, NewPasswordDialog listened) {
    this.dialog = parent;
    this.listenedDialog = listened;
  }
  
  
  
  public final void windowClosed(WindowEvent e)
  {
    KeyboardMainListener.removeListener(this.listenedDialog);
  }
}
