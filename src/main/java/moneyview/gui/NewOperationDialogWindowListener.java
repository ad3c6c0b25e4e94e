package moneyview.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import moneyview.gui.widget.KeyboardMainListener;

final class NewOperationDialogWindowListener extends WindowAdapter
{
  final NewOperationDialog dialog;
  private final NewOperationDialog ownerDialog;
        
  NewOperationDialogWindowListener(NewOperationDialog d, NewOperationDialog od)
  {
    this.dialog = d;
    this.ownerDialog = od;
  }
    
  /** This handler ensures that the dialog will release the key-binding on close */
  @Override
  public final void windowClosed(WindowEvent e)
  {
    // windowClosed fires after dispose, so every close path unregisters the dialog from
    // KeyboardMainListener.
    KeyboardMainListener.removeListener(ownerDialog);
  }
}
