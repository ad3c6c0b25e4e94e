/*
 * Opens one of a transaction's attached documents with the desktop's default application. The file
 * is resolved as the save directory plus "docsAttached" plus the stored name at docIndex.
 */
package moneyview.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import moneyview.locale.Language;
import moneyview.account.Transaction;
import moneyview.prefs.Preferences;

final class OpenAttachmentAction implements ActionListener {

	private final Transaction selectedBill;
	private final int docIndex;
	
	OpenAttachmentAction(Transaction selectedBill, int docIndex) {
		this.selectedBill = selectedBill;
		this.docIndex = docIndex;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			Desktop.getDesktop().open(new File(Preferences.getSaveDirectory() + File.separator + "docsAttached" + File.separator + selectedBill.getAttachedDocs()[docIndex]));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, Language.getMessage("ItemTablePopupListener.17") + selectedBill.getAttachedDocs()[docIndex], Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.WARNING_MESSAGE, null);
		}
	}
}
