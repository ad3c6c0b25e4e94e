/*
 * Cancel button handler that disposes the dialog, leaving confirmed false and selectedAccount null
 * for the caller.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TransferDialogCancelListener implements ActionListener
{
  final TransferOperationDialog dialog;
     
  TransferDialogCancelListener(TransferOperationDialog d)
  {
    this.dialog = d;
  }
   
  /** Simple Cancel handler */
  @Override
  public final void actionPerformed(ActionEvent e)
  {
    dialog.dispose();
  }
}
