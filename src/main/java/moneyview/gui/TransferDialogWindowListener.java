/*
 * Removes the transfer dialog from KeyboardMainListener once its window is closed, which dispose
 * triggers. This undoes the registration made each time the dialog is shown.
 */
package moneyview.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import moneyview.gui.widget.KeyboardMainListener;

final class TransferDialogWindowListener extends WindowAdapter
{
  final TransferOperationDialog dialog;
  private final TransferOperationDialog ownerDialog;
        
  TransferDialogWindowListener(TransferOperationDialog d, TransferOperationDialog od)
  {
    this.dialog = d;
    this.ownerDialog = od;
  }
    
  /** This handler ensures that the dialog will release the key-binding on close */
  @Override
  public final void windowClosed(WindowEvent e)
  {
    KeyboardMainListener.removeListener(ownerDialog);
  }
}
