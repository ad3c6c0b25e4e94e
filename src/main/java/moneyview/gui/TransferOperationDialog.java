/*
 * Builds a modal dialog in which the user picks a target account for a transfer from a combo box.
 * The OK listener copies the choice into selectedAccount and sets confirmed before disposing;
 * cancel and Escape only dispose. While shown, the dialog is registered with KeyboardMainListener,
 * and a window listener removes it when the window closes.
 */
package moneyview.gui;


import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import moneyview.account.Account;
import moneyview.account.Transaction;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.locale.Language;

public final class TransferOperationDialog extends JDialog implements ItemViewCallbacks
{
  /**
   * Read by the caller after the modal setVisible(true) returns; stays false unless OK was
   * pressed.
   */
  public boolean confirmed=false;
  public String selectedAccount=null;
  JComboBox accountCombo=new JComboBox();
  
  /** Registers the dialog with the keyboard listener while it is shown
   *  and unregisters it when the window is closed.
   */
  @Override
  public final void setVisible(boolean visible)
  {
    if (visible)
    {
      KeyboardMainListener.addCurrentListener(this);
      this.addWindowListener(new TransferDialogWindowListener(this,this));
    }
    super.setVisible(visible);
  }
   
  /** Closes the dialog */
  @Override
  public final void onEscape()
  {
	this.dispose();
  }

  
  /** Not used by this dialog */
  @Override
  public final void onEnter(){}
  
  @Override
  public final void onDelete(){}

 
  public TransferOperationDialog(JFrame parent, String title, boolean showAll, Transaction selectedOperation)
  { 	       
	super(parent, title, true);
	
	this.setResizable(false);
	this.setSize(390,202); 
    this.setLocation(parent.getX() + 300, parent.getY() + 300);
    
    getContentPane().setLayout(null);
   
    // GUI Init code	    
    accountCombo.setBounds(33, 46, 320, 33);
    getContentPane().add(accountCombo);
        
    // Init account list
    for (Account a : Account.accounts)
    {
    	// Leaves out the current account unless showAll is set; the current account is looked up
    	// only when showAll is false.
    	if (showAll || !a.name.equals(AccountStack.getCurrentAccount().name))
    	{
    	    // Also leaves out the account the operation is already categorized to: a category of
    	    // [Savings] removes Savings. A null category removes nothing, but selectedOperation
    	    // itself must not be null.
    	    if ((selectedOperation.getCategory()==null) || !selectedOperation.getCategory().equals("["+a.name+"]"))
    	    {
    		  accountCombo.addItem(a.name);
    	    }
    	}
    }
   
    JLabel categoryLabel = new JLabel(Language.getMessage("TransferOperationToAccountDialog.0"));
    categoryLabel.setBounds(33, 21, 299, 14);
    getContentPane().add(categoryLabel);

    JButton cancelButton = new JButton(Language.getMessage("TransferOperationToAccountDialog.1"));
    cancelButton.addActionListener(new TransferDialogCancelListener(this));
    cancelButton.setBounds(33, 110, 141, 33);
    getContentPane().add(cancelButton);

    JButton okButton= new JButton(Language.getMessage("TransferOperationToAccountDialog.2"));
    okButton.addActionListener(new TransferDialogOkListener(this));
    okButton.setBounds(212, 110, 141, 33);
    getContentPane().add(okButton); 
  }
}
