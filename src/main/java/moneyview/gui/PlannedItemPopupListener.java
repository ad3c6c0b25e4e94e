/*
 * Mouse listener for the planned table that builds and shows a context menu for the selected
 * planned operation when a popup trigger lands on a selected cell. The menu is rebuilt on each
 * show and its items are stored in static fields so that the one shared PopupActionListener can
 * tell which item was clicked by comparing event sources. Each item is enabled or disabled from
 * the number of occurrences the selected operation counts up to now.
 */
package moneyview.gui;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import moneyview.Log;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

class PlannedItemPopupListener extends MouseAdapter {

    static final String TAG = PlannedItemPopupListener.class.getSimpleName();

    // Planned schedules table popup menu actions:
    static JMenu actionsMenu = null;
	static JMenuItem payItem = null;
    static JMenuItem skipItem = null;
    static JMenuItem unpayItem = null;
    static JMenuItem deleteItem = null;
    static JMenuItem createItem = null;

    /**
     * One handler instance serves every item of every popup built here.
     */
    private static ActionListener actionHandler = new PopupActionListener();

	@Override
    public void mousePressed(MouseEvent event) {
		// Both press and release call showPopupMenu, which checks isPopupTrigger, because
		// platforms differ in which mouse event is the popup trigger.
		showPopupMenu(event);
	}

	@Override
    public void mouseReleased(MouseEvent event) {
		// A release only tries to show the menu while the table has a selected row.
		if (MainWindow.plannedTable.getSelectedRow() != -1) {
			showPopupMenu(event);
		}
	}

	/**
	 * Shows the popup menu for the selected planned item.
	 *
	 * @param event the current mouse event
	 */
	private static void showPopupMenu(MouseEvent event) {
        JPopupMenu plannedPopup;
        if (event.isPopupTrigger()) {
        	int row = MainWindow.plannedTable.rowAtPoint(event.getPoint());
            int col = MainWindow.plannedTable.columnAtPoint(event.getPoint());
			// The menu appears only when the clicked cell lies inside the current selection; a
			// right click on an unselected row shows nothing.
			if (MainWindow.plannedTable.isRowSelected(row)
            &&  MainWindow.plannedTable.isColumnSelected(col)) {
                Log.debug(TAG, "getPlannedItemMenuPopup()");
                int selectedRow = MainWindow.plannedTable.getSelectedRow();
                if (selectedRow < 0) {
                    plannedPopup = null;
                }
                else {
                    PlannedOperation selectedOperation = PlannedOperation.getOperation(selectedRow);
                    Date today = new Date();
                    plannedPopup = new JPopupMenu();

                    actionsMenu = new JMenu(Language.getMessage("PlannedItemTablePopupListener.1"));
                	actionsMenu.addActionListener(actionHandler);
            		plannedPopup.add(actionsMenu);
                    payItem = new JMenuItem(Language.getMessage("PlannedItemTablePopupListener.2"));
                    payItem.addActionListener(actionHandler);
                    actionsMenu.add(payItem);
                    // Enablement from the occurrence count up to now: with 2 the pay and skip
                    // items are enabled and unpay is disabled, with 1 only pay, and with 0 or less
                    // only unpay.
                    payItem.setEnabled(selectedOperation.countOccurrencesUntil(today) > 0);

                    skipItem = new JMenuItem(Language.getMessage("PlannedItemTablePopupListener.3"));
                    skipItem.addActionListener(actionHandler);
                    actionsMenu.add(skipItem);
                    skipItem.setEnabled(selectedOperation.countOccurrencesUntil(today) > 1);
                    unpayItem = new JMenuItem(Language.getMessage("PlannedItemTablePopupListener.4"));
                    unpayItem.addActionListener(actionHandler);
                    actionsMenu.add(unpayItem);
                    unpayItem.setEnabled(selectedOperation.countOccurrencesUntil(today) <= 0);
                    
                    deleteItem = new JMenuItem(Language.getMessage("PlannedItemTablePopupListener.5"));
                    deleteItem.addActionListener(actionHandler);
                    plannedPopup.add(deleteItem);
                    
                    createItem = new JMenuItem(Language.getMessage("PlannedItemTablePopupListener.6"));
                    createItem.addActionListener(actionHandler);
                    plannedPopup.add(createItem);
                }
                // The menu is placed at the mouse position within the component that received the
                // event.
                plannedPopup.show(event.getComponent(), event.getX(), event.getY());
            }
        }
	}
}
