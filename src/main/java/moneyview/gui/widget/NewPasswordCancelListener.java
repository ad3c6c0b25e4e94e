/*
 * Cancel button action: sets the dialog's password to null and disposes the dialog, ending the
 * modal wait with no result.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewPasswordCancelListener
  implements ActionListener
{
  final NewPasswordDialog dialog;
  
  
  NewPasswordCancelListener(NewPasswordDialog parent) {
    this.dialog = parent;
  }
  
  
  
  public final void actionPerformed(ActionEvent e)
  {
    this.dialog.password = null;
    this.dialog.dispose();
  }
}
