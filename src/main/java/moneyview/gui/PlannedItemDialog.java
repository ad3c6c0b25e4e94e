/*
 * Modal dialog for entering a planned operation, laid out with absolute bounds and optionally
 * prefilled from a Transaction and an account name. Its package-private fields are read and
 * written directly by its listeners: PlannedOkButtonListener builds item and sets confirmed, and
 * AddPlannedItemListener reads both after setVisible(true) returns. Showing the dialog registers
 * it with KeyboardMainListener, and DialogCloseListener unregisters it when the window closes.
 * Changing accountCombo reloads the payee and memo completions.
 */
package moneyview.gui;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.account.Transaction;
import moneyview.gui.widget.AutoCompleteField;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.locale.Language;

public final
class PlannedItemDialog extends JDialog implements ItemViewCallbacks {

	JTextField dateField;
	AutoCompleteField payeeField;
	AutoCompleteField memoField;
	JTextField amountField;
    JComboBox categoryCombo;
    JComboBox accountCombo;
    JComboBox repeatCombo;
	JRadioButton expenseButton;
    /**
     * Read by the caller after the modal setVisible(true) returns; only PlannedOkButtonListener
     * sets it to true.
     */
    public boolean confirmed = false;
    /** The internal PlannedOperation.  */
    PlannedOperation item = null;
    /**
     * Optional source Transaction whose date, payee, category, memo and amount prefill the fields.
     */
    Transaction operation;
    String categoryName;

	@Override
	public final void setVisible(boolean setVis) {
		// Registration happens only when the dialog is shown; it is undone by the
		// DialogCloseListener on windowClosed, not when this is called with false.
		if (setVis) {
			KeyboardMainListener.addCurrentListener(this);
			this.addWindowListener(new DialogCloseListener(this, this));
		}
		// super.setVisible comes last because on this modal dialog it blocks until the dialog is
		// disposed.
		super.setVisible(setVis);
	}


	/**
	 * Enter does nothing here, so the operation is only accepted through the OK button.
	 */
	@Override
    public final void onEnter() {
    }


    /** Closes the dialog.  */
    @Override
	public final void onEscape() {
    	dispose();
    }

    @Override
	public final void onDelete() {
    	// do nothing
    }


    /**
     * Opens an empty dialog: a date one month from now, income selected and the first account
     * chosen.
     */
    public PlannedItemDialog(JFrame owner, String title) {
    	this(owner, title, null, null);
    }


	public PlannedItemDialog(JFrame owner, String title, Transaction op, String cat) {
        // The third argument makes the dialog modal.
        super(owner, title, true);
        setResizable(false);
        setSize(579, 509);
        // owner must not be null, since its position is read to place the dialog 300 pixels right
        // of and below its corner.
        setLocation(owner.getX() + 300, owner.getY() + 300);
        // With no layout manager, each component's setBounds call alone fixes where it appears.
        getContentPane().setLayout(null);

		operation = op;
        categoryName = cat;

        JLabel label = new JLabel(Language.getMessage("NewPlannedOperationDialog.0"));
        label.setFont(UiStyles.tahomaBold12);
        label.setBounds(335, 166, 134, 20);
        getContentPane().add(label);

        repeatCombo = new JComboBox<String>();
        repeatCombo.setBounds(10, 111, 427, 27);
        // Fills the combo with the labels of periodicities 1 to 9; PlannedOkButtonListener turns
        // the chosen label back into a number with parsePeriodicity.
        for (int pi = 1; pi <= 9; pi += 1) {
        	repeatCombo.addItem(PlannedOperation.getPeriodicityLabel(pi));
        }
        getContentPane().add(repeatCombo);
        // Index 3 selects the fourth entry, the label of periodicity 4.
        repeatCombo.setSelectedIndex(3);

        dateField = new JTextField();
		// The default date is one month after the source Transaction's date, or after now;
		// GregorianCalendar clamps a day past the end of the next month to that month's last day.
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( op != null ? op.getDate() : new Date());
		cal.add(GregorianCalendar.MONTH, 1);
        dateField.setText(MoneyUtils.getShortDateFormat().format(cal.getTime()));
        dateField.setColumns(10);
        dateField.setBounds(335, 188, 165, 27);
        getContentPane().add(dateField);


        final JLabel templateLabel = new JLabel(MoneyUtils.getDateInputTemplate());
        templateLabel.setBounds(338, 218, 180, 16);
        getContentPane().add(templateLabel);

        JLabel periodLabel = new JLabel(Language.getMessage("NewPlannedOperationDialog.1"));
        periodLabel.setFont(UiStyles.tahomaBold12);
        periodLabel.setBounds(10, 86, 158, 14);
        getContentPane().add(periodLabel);

        JLabel payeeLabel = new JLabel(Language.getMessage("NewPlannedOperationDialog.2"));
        payeeLabel.setBounds(10, 251, 46, 14);
        getContentPane().add(payeeLabel);

        payeeField = new AutoCompleteField();
        payeeField.setBounds(10, 267, 546, 27);
        getContentPane().add(payeeField);
        if (operation != null && operation.getPayee() != null) {
        	payeeField.setText(operation.getPayee());
        }

        payeeField.setColumns(10);

        JLabel categoryLabel = new JLabel(Language.getMessage("NewPlannedOperationDialog.3"));
        categoryLabel.setBounds(10, 305, 210, 14);
        getContentPane().add(categoryLabel);

        // The combo is built with no account, the same as the category popup opened by menuButton.
        categoryCombo = GuiUtil.createCategoryCombo((Account)null);
        categoryCombo.setBounds(9, 323, 490, 27);
        if (operation != null && operation.getCategory() != null) {
        	// The category is looked up in its display form, since that is what the combo entries
        	// hold.
        	categoryCombo.setSelectedItem(MoneyUtils.displayCategory(operation.getCategory()));
        }
        getContentPane().add(categoryCombo);

        JLabel memoLabel = new JLabel(Language.getMessage("NewPlannedOperationDialog.4"));
        memoLabel.setBounds(10, 361, 195, 14);
        getContentPane().add(memoLabel);

        memoField = new AutoCompleteField();
        memoField.setBounds(10, 379, 546, 27);
        if (operation != null && operation.getDisplayMemo() != null) {
        	memoField.setText(operation.getDisplayMemo());
        }
        getContentPane().add(memoField);
        memoField.setColumns(10);

        JLabel amountLabel = new JLabel(Language.getMessage("NewPlannedOperationDialog.5"));
        amountLabel.setFont(UiStyles.tahomaBold12);
        amountLabel.setBounds(129, 172, 180, 14);
        getContentPane().add(amountLabel);

        amountField = new JTextField();
        amountField.setBounds(129, 188, 165, 27);
        // The sign is stripped because the radio buttons carry it; a formatted amount of "-12.00"
        // is shown as "12.00".
        if (operation != null) {
        	String fa = operation.getFormattedAmount();
			amountField.setText(
	        		fa.startsWith("-")
					? fa.substring(1)
					: fa);
        }
        getContentPane().add(amountField);
        amountField.setColumns(10);

        JButton cancelButton = new JButton(Language.getMessage("NewPlannedOperationDialog.7"));
        cancelButton.addActionListener(new CancelButtonListener(this));
        cancelButton.setBounds(96, 431, 143, 39);
        getContentPane().add(cancelButton);

        JButton okButton = new JButton(Language.getMessage("NewPlannedOperationDialog.8"));
        okButton.addActionListener(new PlannedOkButtonListener(this));
        okButton.setBounds(334, 431, 143, 39);
        getContentPane().add(okButton);

        ButtonGroup bg = new ButtonGroup();

        JRadioButton incomeButton = new JRadioButton(Language.getMessage("NewPlannedOperationDialog.13"));
        incomeButton.setForeground(UiStyles.darkGreen);
        bg.add(incomeButton);
        incomeButton.setFont(UiStyles.tahomaBold12);
        incomeButton.setBounds(19, 172, 83, 23);
        getContentPane().add(incomeButton);

        expenseButton = new JRadioButton(Language.getMessage("NewPlannedOperationDialog.14"));
        expenseButton.setForeground(UiStyles.darkRed);
        bg.add(expenseButton);
        expenseButton.setFont(UiStyles.tahomaBold12);
        expenseButton.setBounds(20, 198, 82, 23);
        getContentPane().add(expenseButton);

        // Expense is preselected only for a negative source Transaction; income is chosen in every
        // other case, including no Transaction.
        if (operation != null && operation.isNegative()) {
        	incomeButton.setSelected(false);
        	expenseButton.setSelected(true);
        }
        else {
        	incomeButton.setSelected(true);
        	expenseButton.setSelected(false);
        }

        JButton datePickerButton = GuiUtil.createCalendarButton(36, 27);
        datePickerButton.addActionListener(new PlannedDatePickerListener(this));
        datePickerButton.setBounds(500, 188, 36, 27);
        getContentPane().add(datePickerButton);

        JButton menuButton = GuiUtil.createMenuButton(36, 27);
        menuButton.addActionListener(new AccountPickerListener(this));
        menuButton.setBounds(500, 323, 36, 27);
        getContentPane().add(menuButton);

        label = new JLabel(Language.getMessage("NewPlannedOperationDialog.15"));
        label.setFont(UiStyles.tahomaBold12);
        label.setBounds(10, 21, 180, 20);
        getContentPane().add(label);

        accountCombo = new JComboBox<String>();
        accountCombo.setBounds(10, 48, 427, 27);
        // The listener is added before the items, so adding the first account selects it and loads
        // its completions.
        accountCombo.addActionListener(new CategoryChangeListener(this));
        for (Account account : Account.accounts) {
            accountCombo.addItem(account.name);
        }
        // JComboBox ignores a setSelectedItem value that is not in its list, so an unknown name
        // leaves the first account selected.
        if (cat != null) {
            accountCombo.setSelectedItem(cat);
        }
        getContentPane().add(accountCombo);
    }

}
