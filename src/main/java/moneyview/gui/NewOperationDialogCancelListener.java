/*
 * Cancel button handler that disposes the dialog without touching confirmed, so it stays false for
 * the caller.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewOperationDialogCancelListener implements ActionListener
{
  final NewOperationDialog dialog;
  
  NewOperationDialogCancelListener(NewOperationDialog d)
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
