/*
 * Shows a context menu for the selected row of the account table. On each popup trigger it builds
 * a new JPopupMenu with status items, optional search items, matching planned operations,
 * duplicate, document, copy, move and delete entries. Fixed items are stored in static fields and
 * share one ItemMenuActionListener, which tells them apart by comparing the event source with
 * these fields. Per-row entries get their own action objects that carry the row, the bill and,
 * where needed, a planned operation or a document index. The menu is built only while the table's
 * selection listener is idle and the clicked cell is selected.
 */
package moneyview.gui;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import moneyview.Log;
import moneyview.locale.Language;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.account.Transaction;

/**
 * Shows the popup menu for the rows of the item table
 */
class ItemPopupListener extends MouseAdapter {

	static final String TAG = ItemPopupListener.class.getSimpleName();
	/**
	 * These fields are reassigned each time a popup is built, so sources are compared against the
	 * latest menu; they stay null before the first popup, and a search item that is not rebuilt
	 * keeps its earlier instance.
	 */
	static JMenuItem deleteItem = null;
	static JMenuItem copyItem = null;
	static JMenuItem moveItem = null;
	static JMenu categoryMenu = null;
	static JMenuItem duplicateItem = null;
	static JMenuItem attachDocument = null;
	static JMenu openDocumentMenu = null;
	static JMenu removeDocumentMenu = null;
	static JMenu searchMenu = null;
	static JMenuItem samePayeeItem = null;
	static JMenuItem sameCategoryItem = null;
	static JMenuItem sameMainCategoryItem = null;
	static JMenu statusMenu = null;
	static JMenuItem markUnpaidItem = null;
	static JMenuItem markPendingItem = null;
	static JMenuItem markPaidItem = null;
	static JMenuItem markOverdueItem = null;
	/**
	 * One listener instance serves every popup and every fixed item.
	 */
	private static ActionListener menuActionListener = new ItemMenuActionListener();
	
	/**
	 * creates a popup menu for the item table when pressing is the popup trigger
	 * 
	 * @param e a MouseEvent
	 */
    @Override
	public void mousePressed(MouseEvent e) {
       // Both press and release are forwarded because which of them is the popup trigger depends
       // on the platform.
       showPopup(e);
    }

    /**
     * creates a popup menu for the item table when releasing is the popup trigger
	 *
	 * @param e a MouseEvent
     */
    @Override
	public void mouseReleased(MouseEvent e) {
    	// On release the popup is also skipped when the table has no selected row.
    	if (MainWindow.accountTable.getSelectedRow()!=-1) {
    		showPopup(e);
    	}
    }
    
    private static void showPopup(MouseEvent e) {
    	// Nothing is shown while the selection listener reports it is busy.
    	if (!ItemTableSelectionListener.isIdle()) return;
        if (e.isPopupTrigger()) {
        	// The row and column come from the pointer position; a right click on a cell that is
        	// not selected shows no menu.
        	int selectedRow = MainWindow.accountTable.rowAtPoint(e.getPoint());
        	int column = MainWindow.accountTable.columnAtPoint(e.getPoint());
            if (MainWindow.accountTable.isRowSelected(selectedRow)
            && MainWindow.accountTable.isColumnSelected(column)) {
                Log.debug(TAG, "getItemMenuPopup()");
                // The row index is used directly as the bill index in the current account.
                Transaction selectedBill = AccountStack.getCurrentAccount().getBill(selectedRow);
                JPopupMenu itemMenuTopLevel = new JPopupMenu();
                statusMenu = new JMenu(Language.getMessage("ItemTablePopupListener.2"));
                statusMenu.addActionListener(menuActionListener);
				itemMenuTopLevel.add(statusMenu);
				markUnpaidItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.3"));
				markUnpaidItem.addActionListener(menuActionListener);
				statusMenu.add(markUnpaidItem);
				markPendingItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.4"));
				markPendingItem.addActionListener(menuActionListener);
				statusMenu.add(markPendingItem);
				markPaidItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.5"));
				markPaidItem.addActionListener(menuActionListener);
				statusMenu.add(markPaidItem);
				markOverdueItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.8"));
				markOverdueItem.addActionListener(menuActionListener);
				markOverdueItem.setForeground(UiStyles.coral);
				statusMenu.add(markOverdueItem);
                if (selectedBill!=null
                && (selectedBill.getPayee()!=null || MoneyUtils.hasCategory(selectedBill.getCategory()))) {
                    itemMenuTopLevel.addSeparator();
    				searchMenu = new JMenu(Language.getMessage("ItemTablePopupListener.6"));
    				searchMenu.addActionListener(menuActionListener);
    				itemMenuTopLevel.add(searchMenu);
    				// The payee entry needs a payee that is not blank after trimming; its label
    				// closes with a quote after the payee.
    				if (selectedBill.getPayee()!=null && selectedBill.getPayee().trim().length()>0) {
	    				samePayeeItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.7") + selectedBill.getPayee() + "'");
	    				samePayeeItem.addActionListener(menuActionListener);
	    				searchMenu.add(samePayeeItem);
    				}
    				if (MoneyUtils.hasCategory(selectedBill.getCategory())) {
	    				sameCategoryItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.9") + selectedBill.getCategory());
	    				sameCategoryItem.addActionListener(menuActionListener);
	    				searchMenu.add(sameCategoryItem);
	    				sameMainCategoryItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.10") + GuiUtil.getMainCategory(selectedBill.getCategory()));
	    				sameMainCategoryItem.addActionListener(menuActionListener);
	    				searchMenu.add(sameMainCategoryItem);
    				}
                }
                
                itemMenuTopLevel.addSeparator();
        		// Planned operations are matched by account name, amount and date of the selected
        		// bill.
        		List<PlannedOperation> similarOps = PlannedOperation.findSimilarOperations(AccountStack.getCurrentAccount().name, selectedBill.getAmount(), selectedBill.getDate());
        		categoryMenu = new JMenu(Language.getMessage("ItemTablePopupListener.11"));
        		categoryMenu.setForeground(UiStyles.brickRed);
        		categoryMenu.setBackground(UiStyles.paleRed);
				if (similarOps.size()>0) {
					int cnt = 0;
					for (PlannedOperation pop : similarOps) {
						JMenuItem similarOpItem = new JMenuItem(pop.getPayee() + " , " + MoneyUtils.formatAmount(pop.getAmount()) + " , " + MoneyUtils.getShortDateFormat().format(pop.getDate()));
						similarOpItem.setForeground(UiStyles.brickRed);
						// Rows alternate colours as cnt counts: with two matches the first is pale
						// red, the second white, and the clear entry that follows is pale red
						// again.
						if (++cnt % 2 > 0) {
							similarOpItem.setBackground(UiStyles.paleRed);
						} else {
							similarOpItem.setBackground(Color.white);
						}
						similarOpItem.addActionListener(new RowCategoryAction(selectedRow, selectedBill, pop));
						categoryMenu.add(similarOpItem);
					}
					// The last entry hides the row without taking a category from any planned
					// operation.
					JMenuItem clearRowItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.14"));
					clearRowItem.setForeground(UiStyles.brickRed);
					if (++cnt % 2 > 0) {
						clearRowItem.setBackground(UiStyles.paleRed);
					} else {
						clearRowItem.setBackground(Color.white);
					}
					clearRowItem.addActionListener(new RowCompleteAction(selectedRow, selectedBill));
					categoryMenu.add(clearRowItem);
				} else {
					// Without matches the category menu stays in place but disabled.
					categoryMenu.setEnabled(false);
				}
				itemMenuTopLevel.add(categoryMenu);
				
                duplicateItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.15"));
                duplicateItem.addActionListener(menuActionListener);
                itemMenuTopLevel.add(duplicateItem);
                
                openDocumentMenu = new JMenu(Language.getMessage("ItemTablePopupListener.16"));
                openDocumentMenu.addActionListener(menuActionListener);
                itemMenuTopLevel.add(openDocumentMenu);
                openDocumentMenu.setEnabled(false);
                
                // Each attached document gets an entry bound to its array index, and the menu is
                // enabled as soon as one exists.
                if (selectedBill.getAttachedDocs()!=null) {
                	for (int i=0; i<selectedBill.getAttachedDocs().length; i++) {
                    	openDocumentMenu.setEnabled(true);
                    	JMenuItem subItem = new JMenuItem(selectedBill.getAttachedDocs()[i]+"");
                    	subItem.addActionListener(new OpenAttachmentAction(selectedBill, i));
                    	openDocumentMenu.add(subItem);
                	}
                }
                
                removeDocumentMenu = new JMenu(Language.getMessage("ItemTablePopupListener.19"));
                removeDocumentMenu.addActionListener(menuActionListener);
                itemMenuTopLevel.add(removeDocumentMenu);
                removeDocumentMenu.setEnabled(false);
                // The remove menu mirrors the open menu, using the same indexes with a
                // RemoveDocumentAction.
                if (selectedBill.getAttachedDocs()!=null) {
                	for (int i=0; i<selectedBill.getAttachedDocs().length; i++) {
                    	removeDocumentMenu.setEnabled(true);
                    	JMenuItem subItem = new JMenuItem(selectedBill.getAttachedDocs()[i]+"");
                    	subItem.addActionListener(new RemoveDocumentAction(selectedBill, i));
                    	removeDocumentMenu.add(subItem);
                	}
                }
                
                attachDocument = new JMenuItem(Language.getMessage("ItemTablePopupListener.20"));
                attachDocument.addActionListener(menuActionListener);
                itemMenuTopLevel.add(attachDocument);
                
				itemMenuTopLevel.addSeparator();
				copyItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.21"));
				copyItem.addActionListener(menuActionListener);
				copyItem.setEnabled(true);
				itemMenuTopLevel.add(copyItem);
				moveItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.22"));
				moveItem.addActionListener(menuActionListener);
				moveItem.setEnabled(true);
				itemMenuTopLevel.add(moveItem);
				deleteItem = new JMenuItem(Language.getMessage("ItemTablePopupListener.23"));
				deleteItem.addActionListener(menuActionListener);
				itemMenuTopLevel.add(deleteItem);
                // The menu opens at the click point inside the component that received the event.
                itemMenuTopLevel.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
