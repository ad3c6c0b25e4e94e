/*
 * Reads the category chosen in the popup and selects it in the cell editor's category combo, which
 * it reaches through its owner's owner.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuSelectListener implements ActionListener {

  final EditorMenuListener owner;
  MenuSelectListener(EditorMenuListener owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String categoryName = GuiUtil.getCategoryChosenInPopup(e);
    owner.owner.categoryPicker.setSelectedItem(categoryName);
  }
}
