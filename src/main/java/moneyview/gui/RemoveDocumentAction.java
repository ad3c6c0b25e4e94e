/*
 * Removes one attached document from a transaction. It deletes the file under the save directory's
 * docsAttached folder if present, then drops the name from the transaction.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import moneyview.account.Transaction;
import moneyview.prefs.Preferences;

final class RemoveDocumentAction implements ActionListener {

	private final Transaction selectedBill;
	private final int docIndex;
	
	RemoveDocumentAction(Transaction selectedBill, int docIndex) {
		this.selectedBill = selectedBill;
		this.docIndex = docIndex;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The index is checked against the current array, since documents may have changed since
		// the menu was built.
		if (selectedBill.getAttachedDocs()!=null && docIndex<selectedBill.getAttachedDocs().length) {
			
			File removedFile = new File(Preferences.getSaveDirectory() + File.separator + "docsAttached"+File.separator+selectedBill.getAttachedDocs()[docIndex]);
			if (removedFile.exists()) {
				removedFile.delete();
			}
			// The name is removed even when the file was already missing or could not be deleted.
			selectedBill.removeAttachedDoc(selectedBill.getAttachedDocs()[docIndex]);
		}
	}
}
