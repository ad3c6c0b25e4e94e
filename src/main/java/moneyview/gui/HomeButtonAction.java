/*
 * Leaves the item view: it unregisters the item table from the keyboard listener, then clicks the
 * main window's main panel menu item to switch views.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.KeyboardMainListener;

final class HomeButtonAction implements ActionListener {
	final HomePanel homePanel;
	private final ItemTable itemTable;
	
	HomeButtonAction(HomePanel homePanel, ItemTable itemTable) {
		this.homePanel = homePanel;
		this.itemTable = itemTable;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		KeyboardMainListener.removeListener(itemTable);
		MainWindow.showMainPanelItem.doClick();								
	}
}
