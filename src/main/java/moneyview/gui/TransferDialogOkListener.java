/*
 * OK button handler that records confirmation and the combo's selected account name, then disposes
 * the dialog so the modal caller can read both.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TransferDialogOkListener implements ActionListener
{
  final TransferOperationDialog dialog;
     
  TransferDialogOkListener(TransferOperationDialog d)
  {
	    this.dialog = d;
  }
   
  /** Simple OK handler */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    dialog.confirmed = true;
    dialog.selectedAccount=(String)dialog.accountCombo.getSelectedItem();
    dialog.dispose();
  }
}
