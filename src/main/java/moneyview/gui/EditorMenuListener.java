/*
 * When the category menu button is clicked, this builds the category popup and shows it at the
 * button's top-left corner. Choices made in the popup go to MenuSelectListener.
 */
package moneyview.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Action listener
 */
final class EditorMenuListener implements ActionListener {
  final PlannedItemCellEditor owner;

  EditorMenuListener(PlannedItemCellEditor owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    final JPopupMenu pm = GuiUtil.createCategoryPopup(new MenuSelectListener(this), null);
    pm.show((Component)ae.getSource(),0,0);
  }


}
