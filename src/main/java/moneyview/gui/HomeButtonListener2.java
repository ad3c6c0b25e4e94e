/*
 * Hands the keyboard back by unregistering the planned table from KeyboardMainListener, then
 * switches views by clicking the main window's showMainPanelItem.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.gui.widget.KeyboardMainListener;

final class HomeButtonListener2 implements ActionListener {

	final PlannedItemsPanel owner;
	private final PlannedItemTable panelModel;

    HomeButtonListener2(PlannedItemsPanel panel, PlannedItemTable table) {
    	owner = panel;
    	panelModel = table;
    }

    @Override
	public final void actionPerformed(ActionEvent actionevent) {
        KeyboardMainListener.removeListener(panelModel);
        MainWindow.showMainPanelItem.doClick();
    }
}
