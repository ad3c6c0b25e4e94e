/*
 * Switches to the overview by clicking the main window's overview menu item.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShortcutButtonAction implements ActionListener {
	final HomePanel homePanel;
	
	ShortcutButtonAction(HomePanel homePanel) {
		this.homePanel = homePanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		MainWindow.showOverviewItem.doClick();
	}
}
