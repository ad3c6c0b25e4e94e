/*
 * Runs the commands of the item table's popup menu on the selected transaction of the current
 * account. The event source is matched against the menu items that ItemPopupListener stores in
 * static fields: delete, copy or move to another account, duplicate as a planned operation, attach
 * a document, set the status, or search by payee or category. Copy and move use a
 * TransferOperationDialog and act only when the user confirms it. Every branch that passes the
 * selection check ends in the shared finally block, which refreshes the row, the item and the
 * account graph.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.UUID;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.locale.Language;
import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.account.Transaction;
import moneyview.prefs.Preferences;

final class ItemMenuActionListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent ae) {
		
		String action = ae.getActionCommand();
		Log.info(ItemPopupListener.TAG, "popupItemMenuActionListener.actionPerformed : action="+action);
		Transaction selBill = null;
		// The table row index is used directly as the bill index in the current account; with no
		// selection the method returns before the try block, so nothing is refreshed.
		int selRow = MainWindow.accountTable.getSelectedRow(); 
		if (selRow < 0) return;
		selBill = AccountStack.getCurrentAccount().getBill(selRow);
		// The finally block also runs after each early return, including a cancelled dialog.
		try {
			if (ae.getSource().equals(ItemPopupListener.deleteItem)) {
				MainWindow.accountTable.deleteRow(selRow, true);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.copyItem)) {
				// copy the item to the chosen account
				TransferOperationDialog dialog = new TransferOperationDialog(MainWindow.getFrame(), Language.getMessage("ItemTablePopupListener.21"), true, selBill);
				dialog.setVisible(true);
				if (!dialog.confirmed) return;
				
				Account destAccount = Account.findAccount(dialog.selectedAccount);
				if (destAccount != null) {
					Transaction originalBill = selBill;
					Transaction copiedBill = new Transaction(originalBill);
					// The copy gets a new UUID so it stays distinct from the original it was built
					// from.
					copiedBill.regenerateUuid();
					destAccount.addBill(copiedBill);
					// The category is set after adding, against the destination account.
					copiedBill.setCategory(originalBill.getCategory(),destAccount);
				}
				// The table is re-sorted only when the destination, compared by name, is the
				// account on screen.
				if (destAccount != null && AccountStack.getCurrentAccount().name!=null && AccountStack.getCurrentAccount().name.equals(destAccount.name)) {
					MainWindow.accountTable.resortCurrentColumn();
				}
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.moveItem)) {
				// move the item to the chosen account
				TransferOperationDialog dialog = new TransferOperationDialog(MainWindow.getFrame(), Language.getMessage("ItemTablePopupListener.22"), false, selBill);
				dialog.setVisible(true);
				if (!dialog.confirmed) return;
				
				Account destAccount = Account.findAccount(dialog.selectedAccount);
				if (destAccount != null) {
					// The category is captured before the row is deleted so it can be applied
					// again against the destination account.
					String originalCategory = selBill.getCategory();
					MainWindow.accountTable.deleteRow(selRow, false);
					destAccount.addBill(selBill);
					selBill.setCategory(originalCategory,destAccount);
				}
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.duplicateItem)) {
				PlannedItemDialog popd = new PlannedItemDialog(MainWindow.getFrame(), Language.getMessage("ItemTablePopupListener.27"), selBill, AccountStack.getCurrentAccount().name);
				popd.setVisible(true);
				if (!popd.confirmed) return ;
				// The duplicate becomes a planned operation; after sorting, its new index is found
				// so the planned table can scroll to it.
				PlannedOperation.addOperation(popd.item);
				PlannedOperation.sortOperations();
			    PlannedItemTable itemTable = MainWindow.plannedTable;
				itemTable.getTableModel().fireTableDataChanged();
				// scroll to the new operation
				int i = PlannedOperation.indexOfOperation(popd.item);
				GuiUtil.scrollToRow(MainWindow.plannedTable, i, 0);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.attachDocument)) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				if (fc.showDialog(null, Language.getMessage("ItemTablePopupListener.28"))==JFileChooser.APPROVE_OPTION) {
					File inputFile = fc.getSelectedFile();
					String inputFileName = inputFile.getName();
					Log.debug(ItemPopupListener.TAG, "actionPerformed: input document file is: "+inputFileName+" ("+inputFile.getPath()+")");
					// A positive dot index means the name has an extension and does not start with
					// a dot: "receipt.pdf" passes with 7, while ".profile" gives 0 and "notes"
					// gives -1, and both of those are rejected.
					int dot = inputFileName.lastIndexOf(".");
					if (dot>0) {
						File attachedDocsFolder = new File(Preferences.getSaveDirectory() + File.separator + "docsAttached");
						if (!attachedDocsFolder.exists()) {
							attachedDocsFolder.mkdir();
						}
						File outputFile = new File(Preferences.getSaveDirectory() + File.separator + "docsAttached" + File.separator + inputFileName);
						// A clash gets a random UUID before the extension, so "receipt.pdf"
						// becomes "receipt-" plus a UUID plus ".pdf".
						if (outputFile.exists()) {
							// make the name unique
							String extension = inputFileName.substring(dot);
							String uniqueFileName = inputFileName.substring(0, dot) + "-" + UUID.randomUUID() + extension;
							outputFile = new File(Preferences.getSaveDirectory() + File.separator + "docsAttached" + File.separator + uniqueFileName);
						}
						Log.debug(ItemPopupListener.TAG, "actionPerformed: output document file is: "+outputFile.getPath());
						try {
							MoneyUtils.copyFile(inputFile, outputFile);
							// Only the file name is stored on the transaction; the open and remove
							// actions resolve it under the docsAttached folder again.
							selBill.addAttachedDoc(outputFile.getName());
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, Language.getMessage("ItemTablePopupListener.37") + inputFileName, Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.WARNING_MESSAGE, null);
							return;
						}
					} else {
						JOptionPane.showMessageDialog(null, Language.getMessage("ItemTablePopupListener.33") + inputFileName, Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.WARNING_MESSAGE, null);
						return;
					}
				}
			}
			// The four statuses differ only in their flags: paid sets reconciled, pending sets
			// cleared, overdue sets voided, and unpaid clears all three.
			if (ae.getSource().equals(ItemPopupListener.markPaidItem)) {
				selBill.setVoided(false);
				selBill.setReconciled(true);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.markPendingItem)) {
				selBill.setVoided(false);
				selBill.setReconciled(false);
				selBill.setCleared(true);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.markOverdueItem)) {
				selBill.setCleared(false);
				selBill.setReconciled(false);
				selBill.setVoided(true);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.markUnpaidItem)) {
				selBill.setCleared(false);
				selBill.setReconciled(false);
				selBill.setVoided(false);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.samePayeeItem)) {
				MainWindow.searchAccounts(selBill.getPayee(), 1);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.sameCategoryItem)) {
				MainWindow.searchAccounts(selBill.getCategory(), 2);
				return;
			}
			if (ae.getSource().equals(ItemPopupListener.sameMainCategoryItem)) {
				// Searches with the main category of the bill's category, using the same mode as
				// the full category search.
				MainWindow.searchAccounts(GuiUtil.getMainCategory(selBill.getCategory()), 2);
				return;
			}
		} finally {
			// Marks the selected row as updated, refreshes the item in the selected column and
			// redraws the account graph.
			ItemTable it = MainWindow.accountTable;
			it.getTableModel().fireTableRowsUpdated(selRow,selRow);
			MainWindow.accountTable.refreshItem(selBill, MainWindow.accountTable.getSelectedColumn());
			MainWindow.accountPanel.refreshGraph(null);
		}
	}
}
