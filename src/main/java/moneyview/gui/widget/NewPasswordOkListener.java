/*
 * OK button action: checks the two entries and, when they pass, stores the password on the dialog
 * and disposes it.
 */
package moneyview.gui.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class NewPasswordOkListener
  implements ActionListener
{
  final NewPasswordDialog dialog;
  
  
  NewPasswordOkListener(NewPasswordDialog parent) {
    dialog = parent;
  }
  
  
  
  public final void actionPerformed(ActionEvent e)
  {
    String password = String.valueOf(this.dialog.passwordField.getPassword());
    String verif = String.valueOf(this.dialog.verifField.getPassword());
    
    // Both entries must be non-empty and equal; "abc" against "abd" shows the message and returns,
    // leaving the dialog open for another try.
    if(password == null || verif == null || password.length() <= 0 || verif.length() <= 0 || !password.equals(verif)) {
      JOptionPane.showMessageDialog(this.dialog, "Invalid input (too short) or verification password differs.");
      return;
    }
    
    this.dialog.password = password;
    this.dialog.dispose();
  }
}
