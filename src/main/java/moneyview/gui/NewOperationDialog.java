/*
 * Builds a modal, fixed-size dialog with absolute layout for entering an operation on the current
 * account of AccountStack: date, number, payee, category, memo, amount and an income or expense
 * choice. Payee and memo fields autocomplete from that account's counts, and the category combo is
 * built from the same account. The OK, cancel, calendar and category buttons are wired to listener
 * objects that are given this dialog and its package-visible fields. While shown, the dialog is
 * registered with KeyboardMainListener so Escape disposes it, and a window listener unregisters it
 * once the window is closed.
 */
package moneyview.gui;

import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import moneyview.account.MoneyUtils;
import moneyview.account.Transaction;
import moneyview.gui.widget.AutoCompleteField;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.locale.Language;

/**
 * Operation insertion.
 */
public final class NewOperationDialog extends JDialog implements ItemViewCallbacks
{
  JTextField dateField;
  JTextField numField;
  JTextField payeeField;
  JTextField memoField;
  JTextField amountField;
  JComboBox categoryCombo;
  JRadioButton expenseButton;
  /**
   * Starts false; cancel and Escape only dispose the dialog, so it stays false on those paths. As
   * the dialog is modal, a caller can read it after setVisible(true) returns.
   */
  public boolean confirmed=false;
  Transaction operation=null;
  
  /** Registers the dialog with the keyboard listener while it is shown
   *  and unregisters it when the window is closed.
   */
  @Override
  public final void setVisible(boolean visible)
  {
    if (visible)
    {
      // Registration happens on each show, before the modal super call blocks; the window listener
      // added next removes it on windowClosed.
      KeyboardMainListener.addCurrentListener(this);
      this.addWindowListener(new NewOperationDialogWindowListener(this,this));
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
  
  /**
   * Delete has no action in this dialog either.
   */
  @Override
  public final void onDelete(){}
  
  
  public NewOperationDialog(JFrame parent, String title)
  {
	// The third argument makes the dialog modal, blocking input to the parent until it is
	// disposed.
	super(parent, title, true);
	this.setResizable(false);
    this.setSize(579,425);
    // Placed 300 pixels right of and below the parent's top-left corner.
    this.setLocation(parent.getX() + 300, parent.getY() + 300);
    // With no layout manager, every component below is positioned by its own setBounds call.
    getContentPane().setLayout(null);
   
    // GUI Init code  
   
   // Date
   JLabel dateLabel = new JLabel(Language.getMessage("NewOperationDialog.0"));
   dateLabel.setFont(UiStyles.tahomaBold12);
   dateLabel.setBounds(334, 7, 134, 20);
   getContentPane().add(dateLabel);
   
   dateField = new JTextField();
   // Prefilled with today's date in the short date format, with the expected input template shown
   // beneath it.
   dateField.setText(MoneyUtils.getShortDateFormat().format(new Date()));
   dateField.setColumns(10);
   dateField.setBounds(334, 29, 165, 27);
   getContentPane().add(dateField);
   
   JLabel dateFormatLbl = new JLabel(MoneyUtils.getDateInputTemplate());
   dateFormatLbl.setBounds(337, 59, 180, 16);
   getContentPane().add(dateFormatLbl);
   
   JLabel numLabel = new JLabel(Language.getMessage("NewOperationDialog.2"));
   numLabel.setBounds(9, 258, 46, 14);
   getContentPane().add(numLabel);
   
   numField = new JTextField();
   numField.setBounds(9, 274, 195, 27);
   getContentPane().add(numField);
   numField.setColumns(10);
   
   JLabel payeeLabel = new JLabel(Language.getMessage("NewOperationDialog.3"));
   payeeLabel.setBounds(9, 92, 46, 14);
   getContentPane().add(payeeLabel);
   
   // Both autocomplete lists come from the current account: payees for this field, memos for the
   // memo field. AccountStack must have a current account when the dialog is built.
   payeeField = new AutoCompleteField(AccountStack.getCurrentAccount().getPayeeCounts());
   payeeField.setBounds(9, 108, 546, 27);
   getContentPane().add(payeeField);
   payeeField.setColumns(10);
   
   JLabel categoryLabel = new JLabel(Language.getMessage("NewOperationDialog.4"));
   categoryLabel.setBounds(9, 146, 210, 14);
   getContentPane().add(categoryLabel);
   
   // Needs the same current account as the autocomplete fields.
   categoryCombo = GuiUtil.createCategoryCombo(AccountStack.getCurrentAccount());
   categoryCombo.setBounds(9, 164, 490, 27);
   getContentPane().add(categoryCombo);
  
   
   JLabel memoLabel = new JLabel(Language.getMessage("NewOperationDialog.5"));
   memoLabel.setBounds(9, 202, 195, 14);
   getContentPane().add(memoLabel);
    
   memoField = new AutoCompleteField(AccountStack.getCurrentAccount().getMemoCounts());
   memoField.setBounds(9, 220, 546, 27);
   getContentPane().add(memoField);
   memoField.setColumns(10);
    
   JLabel amountLabel = new JLabel(Language.getMessage("NewOperationDialog.6"));
   amountLabel.setFont(UiStyles.tahomaBold12);
   amountLabel.setBounds(128, 13, 180, 14);
   getContentPane().add(amountLabel);
   
   amountField = new JTextField();
   amountField.setBounds(128, 29, 165, 27);
   getContentPane().add(amountField);
   amountField.setColumns(10);
   
   JButton cancelButton = new JButton(Language.getMessage("NewOperationDialog.8"));
   cancelButton.addActionListener(new NewOperationDialogCancelListener(this));
   cancelButton.setBounds(95, 347, 143, 39);
   getContentPane().add(cancelButton);
   
   JButton acceptButton = new JButton(Language.getMessage("NewOperationDialog.9"));
   // The OK handler is given this dialog, like the cancel and picker handlers.
   acceptButton.addActionListener(new OkButtonListener(this));
   acceptButton.setBounds(333, 347, 143, 39);
   getContentPane().add(acceptButton);
   
   // The group keeps exactly one option selected, starting with the first. expenseButton is
   // kept as a field so the choice can be read after closing.
   ButtonGroup group = new ButtonGroup();
   
   JRadioButton incomeButton = new JRadioButton(Language.getMessage("NewOperationDialog.12"));
   incomeButton.setForeground(UiStyles.darkGreen);
   group.add(incomeButton);
   // Income starts selected, so unless the user changes it, expenseButton stays unselected.
   incomeButton.setSelected(true);
   incomeButton.setFont(UiStyles.tahomaBold12);
   incomeButton.setBounds(18, 13, 83, 23);
   getContentPane().add(incomeButton);
   
   expenseButton = new JRadioButton(Language.getMessage("NewOperationDialog.14"));
   expenseButton.setForeground(UiStyles.darkRed);
   group.add(expenseButton);
   expenseButton.setFont(UiStyles.tahomaBold12);
   expenseButton.setBounds(19, 39, 82, 23);
   getContentPane().add(expenseButton);
   
   // The button is created at 36 by 27, the same size its bounds give it.
   JButton calendarButton = GuiUtil.createCalendarButton(36, 27);
   calendarButton.addActionListener(new OperationDatePickerListener(this));
   calendarButton.setBounds(500, 29, 36, 27);
   getContentPane().add(calendarButton);
   
   JButton categoryMenuButton = GuiUtil.createMenuButton(36, 27);
   categoryMenuButton.addActionListener(new CategoryPickerListener(this));
   categoryMenuButton.setBounds(500, 164, 36, 27);
   getContentPane().add(categoryMenuButton);
  }  
}
