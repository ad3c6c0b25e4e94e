package moneyview.gui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

// account "OK" button
final class AccountOkListener implements ActionListener {
	final AccountDialog dialog;
	private final Account account;
	
	AccountOkListener(final AccountDialog dialog, final Account account) {
		this.dialog = dialog;
		this.account = account;
	}
	
	/**
	 * Editing an existing account saves changes right away; creating one only validates here.
	 * Exceptions in the edit path are logged and shown, and the dialog stays open unconfirmed.
	 */
	public final void actionPerformed(final ActionEvent e) {
		
		if (account != null) { // a non-null account object means we're editing a saved account
			
			try {
				
				// save account type
				if (!account.accountType.equals(dialog.typeCombo.getSelectedItem().toString())) {
					// The type is written before the name is checked, so a rejected or cancelled
					// rename below still keeps the new type.
					account.accountType =
						Account.accountTypeFromLabel(dialog.typeCombo.getSelectedItem().toString());
					account.save(MainWindow.accountFilePassword);
				}
				
				// save account name
				String newName = dialog.nameField.getText();
				// Keep the old name so the menu loop below can find items still labelled with it.
				String oldName = account.name;
				
				if (!account.name.equals(newName)) {
					
					// check if the new name is valid
					if (AccountDialog.validateName(newName, null) > 0) {
						
						// Returning leaves the dialog open and unconfirmed.
						return;
					}
					
					// display a confirmation dialog
					if (JOptionPane.showConfirmDialog(
							null,
							Language.getMessage("AccountDialog.9") + account.name
							+ Language.getMessage("AccountDialog.11") + newName + "'", "",
							JOptionPane.OK_CANCEL_OPTION)
							!= JOptionPane.OK_OPTION) { 
						
						// Cancelling the rename keeps the dialog open; the type change above is
						// already saved.
						return;
					}
					
					// Accounts and planned operations are renamed with the same old/new pair.
					Account.renameAccount(oldName, newName);
					PlannedOperation.renameAccount(oldName, newName);
					
					// re-save the account info
					Preferences.saveAccountFiles();
					
					// check if current account has been edited and update the account header if so
					if (AccountStack.getCurrentAccount() != null
							&& AccountStack.getCurrentAccount().name != null
							&& AccountStack.getCurrentAccount().name.equals(newName)
							&& MainWindow.accountPanel.homeButton != null) {
						
						// Clicking the header button reloads the header for the renamed current
						// account.
						MainWindow.accountPanel.homeButton.doClick();
					}
				}
				
				// refresh the menu item texts
				/* first the account menu */
				for (int i = 0; i < MainWindow.accountMenuItems.size(); i++) {
					// Index i is reused for the period menu (shifted by reportPeriodIndex) and
					// the account properties menu, so all three must list accounts in the same order.
					JMenuItem accountMenuItem = MainWindow.accountMenuItems.get(i);
					
					// With an unchanged name this still matches, which refreshes the icon after a
					// type change.
					if (accountMenuItem.getText().equals(oldName)) {
						
						accountMenuItem.setText(newName);
						
						accountMenuItem.setIcon(new ImageIcon(
								GuiUtil.getAccountTypeIcon(account.accountType)
								.getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
						
						/* period menu */
						((JCheckBoxMenuItem) MainWindow.periodMenu
								.getItem(i + MainWindow.reportPeriodIndex)).setText(newName);
						
						/* account properties menu */
						JMenuItem mi = MainWindow.accountPropertiesMenu.getItem(i);
						mi.setText(newName);
						mi.setIcon(new ImageIcon(
								GuiUtil.getAccountTypeIcon(account.accountType).getImage()
								.getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
						
						// Only the first item carrying the old name is updated.
						break;
					}
				}
				
				// refresh the summary panel if visible
				if (MainWindow.summaryPanel.isShowing()) {
					MainWindow.summaryPanel.refresh();
				}
				
			} catch (Exception ex) {
				
				Log.error(AccountDialog.logTag, "btnOk.actionPerformed(): " + ex);
				// The user is told, and the dialog stays open and unconfirmed.
				JOptionPane.showMessageDialog(
						dialog.getContentPane(),
						Language.getMessage("AccountDialog.saveError") + ex.getMessage(),
						Language.getMessage("WINDOW_TITLE_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
		} else {
			
			// validate the account name as it is saved, trimmed
			if (AccountDialog.validateName(dialog.nameField.getText().trim(), dialog.getContentPane()) > 0) {
				
				return;
			}
			
			// validate the account balance
			try {
				// The balance is only checked for being parseable; the value is not kept here.
				Float.parseFloat(dialog.balanceField.getText());
			} catch (Exception ex) {
				
				JOptionPane.showMessageDialog(
						dialog.getContentPane(),
						Language.getMessage("AccountDialog.10"),
						Language.getMessage("WINDOW_TITLE_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				
				return;
			}
			
			// validate the account creation date
			try {
				
				// Day/month order follows the user preference.
				MoneyUtils.parseSlashDate(dialog.dateField.getText(), MoneyUtils.isDayFirst());
				
			} catch (Exception ex) {
				
				JOptionPane.showMessageDialog(
						dialog.getContentPane(),
						Language.getMessage("AccountDialog.12"),
						Language.getMessage("WINDOW_TITLE_ERROR"),
						JOptionPane.ERROR_MESSAGE);
				
				// Reset to the input template so the expected format is visible.
				dialog.dateField.setText(MoneyUtils.getDateInputTemplate());
				
				return;
			}
		}
		
		// Only reached after a successful edit or when all three creation fields are valid.
		dialog.confirmed = true;
		dialog.dispose();
	}
}
