/*
 * OK button action for the password prompt: copies the field's text into password, accepting an
 * empty entry, and disposes the dialog to end the modal wait.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordInputOkListener
  implements ActionListener
{
  final PasswordInputDialog dialog;
  
  
  PasswordInputOkListener(PasswordInputDialog parent) {
    this.dialog = parent;
  }
  
  
  
  public final void actionPerformed(ActionEvent e)
  {
    this.dialog.password = String.valueOf(this.dialog.passwordField.getPassword());
    this.dialog.dispose();
  }
}
