package moneyview.gui.widget;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import moneyview.gui.ItemViewCallbacks;
import moneyview.locale.Language;

public final class PasswordInputDialog
  extends JDialog
  implements ItemViewCallbacks
{
  // Public datas
  public String password = null;
  
  // GUI widgets & components
  JPasswordField passwordField;
  
  
  public PasswordInputDialog(Frame owner)
  {
    super(owner);
    this.setResizable(false);
    this.setSize(440, 190);
    // Centred horizontally over the owner and placed at its vertical middle.
    this.setLocation(owner.getX() + ((owner.getWidth() - 440) / 2), owner.getY() + owner.getHeight() / 2);
    this.setAlwaysOnTop(true);
    this.setModalityType(ModalityType.APPLICATION_MODAL);
    // The close box disposes, so the window listener takes the dialog out of the key dispatcher.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setTitle(Language.getMessage("PasswordInputDialog.1"));
    this.getContentPane().setLayout(null);
    
    JLabel label = new JLabel(Language.getMessage("PasswordInputDialog.0"));
    label.setFont(new Font("Tahoma", Font.PLAIN, 12));
    label.setBounds(36, 11, 362, 24);
    this.getContentPane().add(label);
    
    this.passwordField = new JPasswordField();
    this.passwordField.setBounds(36, 46, 362, 33);
    this.getContentPane().add(this.passwordField);
    
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new PasswordInputOkListener(this));
    okButton.setBounds(123, 103, 188, 38);
    this.getContentPane().add(okButton);
  }
  
  
  public final void setVisible(boolean show)
  {
    if(show)
    {
      // Register in global key dispatcher
      KeyboardMainListener.addCurrentListener(this);
      // Removes the keyboard registration on close. Each show adds one more window listener.
      this.addWindowListener(new PasswordInputWindowListener(this, this));
    }
    
    super.setVisible(show);
  }
  
  
  /**
   * Delete and ESC are ignored, so this dialog is closed by accepting or by its close box, which
   * leaves the password null.
   */
  public final void onDelete()
  {
  }

  
  
  public final void onEscape()
  {
  }

  /**
   * Enter accepts just like OK. An empty password is returned as an empty string, not null.
   */
  public final void onEnter()
  {
    this.password = String.valueOf(this.passwordField.getPassword());
    this.dispose();
  }
}
