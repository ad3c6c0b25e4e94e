/*
 * Builds the modal form for creating an account or editing one: an account-type combo with icons,
 * a name, an opening balance and an opening date with a calendar button. When an account is passed
 * in, its values fill the fields, and the balance and date fields are disabled, so only the name
 * and type can change. While the dialog is shown it is registered with the keyboard listener, so
 * Escape closes it, and a window listener removes that registration when it closes. The static
 * validateName check reports the first problem it finds in a name as a numbered code.
 */
package moneyview.gui;

import static moneyview.locale.Language.getMessage;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.gui.widget.IconListCellRenderer;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.locale.Language;

/**
 * =================================================================================================
 * Dialog for Account Add/Edit
 */
public class AccountDialog extends JDialog implements ItemViewCallbacks {
  final static String logTag = AccountDialog.class.getSimpleName();

  public JTextField nameField;
  public JTextField balanceField;
  JComboBox typeCombo;
  public boolean confirmed = false;
  public JTextField dateField;
  /**
   * Null when a new account is being created; every prefill branch in the constructor tests it.
   */
  Account account;

  @Override
  public void setVisible(final boolean v) {
    // Registration happens only when showing, because the removal is done by the close listener on
    // windowClosed, not here.
    if (v) {
      KeyboardMainListener.addCurrentListener(this);
      // The same dialog is passed as both owner and the dialog to unregister.
      addWindowListener(new AccountDialogCloseListener(this, this));
    }
    super.setVisible(v);
  }

  // ----------------------------------------
  // interface ItemViewCallbacks

  @Override public final void onEscape() {
    // Disposing fires windowClosed, so the close listener then unregisters this dialog from
    // keyboard handling.
    dispose();
  }

  @Override public final void onEnter() {
    // no op
  }

  @Override public final void onDelete() {
    // no op
  }

  // ===================================================================================================
  // gui

  /**
   * constructor
   *
   * @param a the account to edit, or null to create a new one
   */
  public AccountDialog(Frame owner, String title, Account a) {
    // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
    super(owner, title, true);
    setResizable(false);
    setSize(262, 359);
    // Places the dialog 300 pixels right of and below the main frame's top-left corner.
    setLocation(MainWindow.getFrame().getX() + 300, MainWindow.getFrame().getY() + 300);
    // With no layout manager, every component must be given explicit pixel bounds inside the fixed
    // 262x359 size.
    getContentPane().setLayout(null);
    account = a;

    JLabel lblName = new JLabel(getMessage("AccountDialog.0"));
    lblName.setBounds(35, 89, 134, 14);
    getContentPane().add(lblName);

    JLabel lblBalance = new JLabel(getMessage("AccountDialog.1"));
    lblBalance.setBounds(35, 151, 134, 14);
    getContentPane().add(lblBalance);

    nameField = new JTextField();
    nameField.setBounds(35, 109, 179, 27);
    getContentPane().add(nameField);
    nameField.setColumns(10);
    if (account != null) {
      nameField.setText(account.name);
    }

    balanceField = new JTextField();
    // A new account starts with a balance of "0"; editing replaces it with the stored initial
    // amount.
    balanceField.setText("0");
    balanceField.setBounds(35, 170, 179, 27);
    getContentPane().add(balanceField);
    balanceField.setColumns(10);
    if (account != null) {
      balanceField.setText(MoneyUtils.formatAmount(account.initialAmount));
      balanceField.setEnabled(false);
    }

    JLabel lblCardType = new JLabel(getMessage("AccountDialog.3"));
    lblCardType.setBounds(35, 11, 134, 14);
    getContentPane().add(lblCardType);

    typeCombo = new JComboBox();
    typeCombo.setBounds(35, 33, 179, 36);
    typeCombo.addItem(Account.accountTypeLabel("Bank"));
    typeCombo.addItem(Account.accountTypeLabel("CCard"));
    typeCombo.addItem(Account.accountTypeLabel("Cash"));
    typeCombo.addItem(Account.accountTypeLabel("Oth A"));
    typeCombo.addItem(Account.accountTypeLabel("Oth L"));
    // Keyed by the same label strings that were added as combo items, each mapped to its type icon
    // scaled to 32x32.
    HashMap<String, ImageIcon> iconMappings = new HashMap<String, ImageIcon>();
    iconMappings.put(Account.accountTypeLabel("Bank"),
            new ImageIcon(GuiUtil.getAccountTypeIcon("Bank").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    iconMappings.put(Account.accountTypeLabel("CCard"),
            new ImageIcon(GuiUtil.getAccountTypeIcon("CCard").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    iconMappings.put(Account.accountTypeLabel("Cash"),
            new ImageIcon(GuiUtil.getAccountTypeIcon("Cash").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    iconMappings.put(Account.accountTypeLabel("Oth A"),
            new ImageIcon(GuiUtil.getAccountTypeIcon("Oth A").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    iconMappings.put(Account.accountTypeLabel("Oth L"),
            new ImageIcon(GuiUtil.getAccountTypeIcon("Oth L").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    typeCombo.setRenderer(new IconListCellRenderer(iconMappings));
    getContentPane().add(typeCombo);
    if (account != null) {
      // Selection works by string equality, so the label produced here must match one of the five
      // items added above.
      typeCombo.setSelectedItem(Account.accountTypeLabel(account.accountType));
    }

    JLabel lblOdDate = new JLabel(getMessage("AccountDialog.4"));
    lblOdDate.setBounds(34, 207, 134, 20);
    getContentPane().add(lblOdDate);

    dateField = new JTextField();
    // Defaults to today's date in the short date format.
    dateField.setText(MoneyUtils.getShortDateFormat().format(new Date()));
    dateField.setBounds(34, 229, 152, 27);
    getContentPane().add(dateField);
    dateField.setColumns(10);
    if (account != null) {
      // When editing, shows the date of the first bill in getSortedBills order.
      dateField.setText(MoneyUtils.getShortDateFormat().format(account.getSortedBills().get(0).getDate()));
      dateField.setEnabled(false);
    }

    JButton createButton = new JButton(getMessage("AccountDialog.5"));
    // The OK listener receives the account, which is null when creating.
    createButton.addActionListener(new AccountOkListener(this,account));
    createButton.setBounds(134, 292, 89, 28);
    getContentPane().add(createButton);

    JButton cancelButton = new JButton(getMessage("AccountDialog.14"));
    cancelButton.addActionListener(new AccountCancelListener(this));
    cancelButton.setBounds(35, 292, 89, 28);

    getContentPane().add(cancelButton);

    // Shows the expected date input pattern under the date field.
    JLabel dateFormatTemplate = new JLabel(MoneyUtils.getDateInputTemplate());
    dateFormatTemplate.setBounds(34, 260, 180, 16);
    getContentPane().add(dateFormatTemplate);

    JButton dateChoose = GuiUtil.createCalendarButton(28, 23);
    dateChoose.addActionListener(new DatePickListener(this));
    dateChoose.setBounds(189, 228, 28, 27);
    getContentPane().add(dateChoose);
  }

  /**
   * Validate the user input.
   * Return: 0 if OK
   */
  public static int validateName(final String name, final Container parent) {
    // Checks run in a fixed order and the first failure returns, so only one error is shown: empty
    // gives 1, over 30 characters gives 2, a name already used gives 3, a reserved keyword gives
    // 4, a separator character gives 5. For example, a 31-character name returns 2 before any
    // lookup is done.
    if (name.length() <= 0) {
      JOptionPane.showMessageDialog(parent, getMessage("AccountDialog.6"), getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
      return 1;

    } else if (name.length() > 30) {
      JOptionPane.showMessageDialog(parent, getMessage("AccountDialog.7"), getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
      return 2;

    } else {
      Account typ = Account.findAccount(name);
      if (typ != null) {
        JOptionPane.showMessageDialog(null, getMessage("AccountDialog.8"), getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
        return 3;
      }
      // Any substring match fails, and the message names the first reserved keyword found.
      for (String key : Language.getReservedKeywords()) {
        if (name.contains(key)) {
          JOptionPane.showMessageDialog(parent, "\"" + key + getMessage("AccountDialog.13"), getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
          return 4;
        }
      }
      // Any one of the six characters [ ] , : ; | rejects the name.
      if ((name.indexOf("[") >= 0) ||
              (name.indexOf("]") >= 0) ||
              (name.indexOf(",") >= 0) ||
              (name.indexOf(":") >= 0) ||
              (name.indexOf(";") >= 0) ||
              (name.indexOf("|") >= 0)
              ) {
        JOptionPane.showMessageDialog(parent, getMessage("AccountDialog.15") + "[" + getMessage("AccountDialog.16") + "]" + getMessage("AccountDialog.17"), getMessage("WINDOW_TITLE_ERROR"),
                JOptionPane.ERROR_MESSAGE);
        return 5;
      }
    }
    return 0;
  }
}
