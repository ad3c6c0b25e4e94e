/*
 * Modal dialog that asks for a new password twice, laid out with fixed pixel bounds. OK goes
 * through NewPasswordOkListener, which stores password only when both fields agree; Cancel and
 * Escape set it to null. Showing the dialog registers it with KeyboardMainListener and adds a
 * NewPasswordWindowListener, which unregisters it once the dialog is disposed. The Enter and
 * Delete keys do nothing here.
 */
package moneyview.gui.widget;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

import moneyview.gui.ItemViewCallbacks;

public class NewPasswordDialog
  extends JDialog
  implements ItemViewCallbacks
{
  /**
   * Result the caller reads after setVisible(true) returns: null unless OK accepted two matching
   * entries.
   */
  public String password = null;
  private final static String logTag = NewPasswordDialog.class.getSimpleName();
  JPasswordField passwordField;
  JPasswordField verifField;
  
  
  public NewPasswordDialog(Frame owner)
  {
    super(owner);
    this.setResizable(false);
    this.setSize(310, 240);
    // Placed 300 pixels right of and below the owner's top-left corner.
    this.setLocation(owner.getX() + 300, owner.getY() + 300);
    this.setAlwaysOnTop(true);
    this.setModalityType(ModalityType.APPLICATION_MODAL);
    // The close box disposes, so the window listener takes the dialog out of the key dispatcher.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setTitle("New password for file encryption");
    // With no layout manager, each component's setBounds call fixes its place and size.
    this.getContentPane().setLayout(null);
    
    JLabel passWordLabel = new JLabel("Please enter new password");
    passWordLabel.setBounds(10, 24, 241, 21);
    this.getContentPane().add(passWordLabel);
    
    this.passwordField = new JPasswordField();
    this.passwordField.setBounds(10, 51, 281, 31);
    this.getContentPane().add(this.passwordField);
    
    JLabel verifLabel = new JLabel("Please enter new password verification");
    verifLabel.setBounds(10, 93, 241, 21);
    this.getContentPane().add(verifLabel);
    
    this.verifField = new JPasswordField();
    this.verifField.setBounds(10, 120, 281, 31);
    this.getContentPane().add(this.verifField);
    
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new NewPasswordOkListener(this));
    okButton.setBounds(181, 171, 89, 33);
    this.getContentPane().add(okButton);
    
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new NewPasswordCancelListener(this));
    cancelButton.setBounds(46, 171, 89, 33);
    this.getContentPane().add(cancelButton);
  }
  
  
  public void setVisible(boolean show)
  {
    if(show)
    {
      // Register in global key dispatcher
      KeyboardMainListener.addCurrentListener(this);
      this.addWindowListener(new NewPasswordWindowListener(this, this));
    }
    
    // For this application-modal dialog, setVisible(true) blocks until the dialog closes, so the
    // registration above must happen before this call.
    super.setVisible(show);
  }

  
  
  public final void onDelete() { }
  public final void onEnter() { }
  
  public final void onEscape()
  {
    this.password = null;
    this.dispose();
  }
}
