/*
 * Runs the program once on Checking and Savings files and drives the Checking table the way a user
 * would. The tests cover adding through NewOperationDialog, editing cells, clicking the header,
 * the row popup, the buttons of the payee cell editor, the Tools items and the toolbar. The tests
 * run in @Order and build on each other: Baker, added in test 1, is edited in test 2 and deleted
 * in test 3, and test 5 counts the operations left by test 4. Rows are often taken as the index of
 * the operation in the account, so the table order must match the account order at those points.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JTextField;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.account.Transaction;
import moneyview.gui.widget.GraphPanel;

/** Operations in the account view: add, edit cells, row popup, import buttons, tools, toolbar */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OperationsTest {
	/**
	 * The Checking table of the main window, fetched once after Checking is opened and shared by
	 * all tests.
	 */
	static ItemTable table;

	@BeforeAll
	static void start() throws Exception {
		Gui.write(new File(Gui.data(), "Checking.hmy"), AccountsTest.CHECKING);
		Gui.write(new File(Gui.data(), "Savings.hmy"), AccountsTest.SAVINGS);
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking,Savings\n");
		Gui.start();
		// The first account menu item opens Checking, the first account file.
		Gui.click(MainWindow.accountMenuItems.get(0));
		table = MainWindow.accountTable;
	}

	static Account checking() {
		return Account.findAccount("Checking");
	}

	/**
	 * Only queues a step that fills NewOperationDialog as an expense and presses OK; the caller
	 * must click Add, and panes the dialog raises need steps queued after this one.
	 */
	static void add(String amount, String date, String payee) {
		Gui.answer(d -> {
			NewOperationDialog nd = (NewOperationDialog) d;
			nd.amountField.setText(amount);
			nd.dateField.setText(date);
			nd.payeeField.setText(payee);
			nd.expenseButton.setSelected(true);
			Gui.button(nd, "OK").doClick();
		});
	}

	/**
	 * A left click 5 px inside the header cell, dispatched on the event thread, as a user's sort
	 * click.
	 */
	static void headerClick(int column) throws Exception {
		Gui.edt(() -> {
			Rectangle r = table.getTableHeader().getHeaderRect(column);
			table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Reads the private title of the GraphPanel that is first in the account panel's content, by
	 * reflection.
	 */
	static String graphTitle() throws Exception {
		GraphPanel graph = (GraphPanel) MainWindow.accountPanel.contentPanel.getComponent(0);
		Field title = GraphPanel.class.getDeclaredField("title");
		title.setAccessible(true);
		return (String) title.get(graph);
	}

	@Test
	@Order(1)
	void addOperationRefusesBadInputAndAddsAtItsDate() throws Exception {
		// A single Add click serves all five steps: the bad amount is refused with a pane
		// (answered OK) and the dialog stays open, then the bad date is refused the same way, and
		// Cancel closes it.
		add("abc", "01/10/2024", "Baker");
		Gui.answer(Gui.ok());
		add("42.10", "13/40/2024", "Baker");
		Gui.answer(Gui.ok(), Gui.press("Cancel"));
		Gui.click(Gui.button(MainWindow.accountPanel, "Add"));
		// Cancel adds nothing, so Checking keeps its one operation from the file.
		assertEquals(1, checking().getBillCount());
		assertEquals("The amount is not a number.", Gui.messages.get(0));
		assertEquals("The date is not valid.", Gui.messages.get(1));

		add("42.10", "01/10/2024", "Baker");
		Gui.click(Gui.button(MainWindow.accountPanel, "Add"));
		assertEquals(2, table.getRowCount());
		assertEquals("Baker", table.getValueAt(1, 4));
		assertEquals("-42.10", table.getValueAt(1, 6));
		// The balance column is amount-driven: 1 457.90 after -42.10 means 1 500.00 before, with a
		// space as the thousands separator.
		assertEquals("1 457.90", table.getValueAt(1, 7));
	}

	@Test
	@Order(2)
	void editingCellsChangesOperationBalancesAndMakesTransfers() throws Exception {
		// Changing the amount from -42.10 to -100.00 gives 1 500.00 - 100.00 = 1 400.00.
		Gui.edt(() -> table.setValueAt("-100.00", 1, 6));
		assertEquals("1 400.00", table.getValueAt(1, 7));
		// Escape drops what was typed in a cell opened by a second click
		Gui.edt(() -> {
			table.editCellAt(1, 6);
			table.editCellAt(1, 6);
			((JTextField) table.getEditorComponent()).setText("-1.00");
			table.onEscape();
		});
		// The amount keeps the -100.00 set before, not the -1.00 typed.
		assertEquals("-100.00", table.getValueAt(1, 6));
		// Typing R in column 1 marks the operation reconciled.
		Gui.edt(() -> table.setValueAt("R", 1, 1));
		assertTrue(checking().getBill(1).isReconciled());
		// A "Transfer : Savings" category creates a counterpart in Savings, at index 1, with the
		// same payee, +100.00 (10000 in hundredths) and the category [Checking].
		Gui.edt(() -> table.setValueAt("Transfer : Savings", 1, 3));
		Transaction other = Account.findAccount("Savings").getBill(1);
		assertEquals("Baker", other.getPayee());
		assertEquals(10000, other.getAmount());
		assertEquals("[Checking]", other.getCategory());

		// a second click on the date header reverses the order
		headerClick(2);
		assertEquals("Baker", table.getValueAt(0, 4));
		// two selected rows show their count and total in the graph area
		Gui.edt(() -> table.setRowSelectionInterval(0, 1));
		// The total sums both selected amounts, which here equals the balance of 1 400.00.
		assertEquals("2 operations selected, total: 1 400.00", graphTitle());
	}

	@Test
	@Order(3)
	void rowPopupSetsStatusSearchesAttachesMovesAndDeletes() throws Exception {
		// Another date header click restores the order in which table rows match account indexes,
		// which the indexOfBill lookups below need.
		headerClick(2);
		int baker = checking().indexOfBill(find("Baker"));
		Gui.popup(table, baker, 4);
		Gui.click(ItemPopupListener.markOverdueItem);
		// The overdue item leaves the operation voided.
		assertTrue(find("Baker").isVoided());

		Gui.popup(table, baker, 4);
		Gui.click(ItemPopupListener.samePayeeItem);
		// Same payee pushes a filtered view on the account stack, and Back pops it back to
		// Checking.
		assertTrue(AccountStack.hasStackedAccount());
		assertEquals(1, table.getRowCount());
		Gui.click(MainWindow.backItem);
		assertEquals("Checking", AccountStack.getCurrentAccount().name);

		// The attached file is expected to be copied into docsAttached under the data folder and
		// recorded by name, leaving the account unsaved.
		File doc = new File(Gui.home(), "receipt.pdf");
		Gui.write(doc, "%PDF");
		Gui.popup(table, baker, 4);
		Gui.answer(Gui.choose(doc));
		Gui.click(ItemPopupListener.attachDocument);
		assertTrue(new File(Gui.data(), "docsAttached/receipt.pdf").isFile());
		assertEquals("receipt.pdf", find("Baker").getAttachedDocs()[0]);
		assertFalse(checking().isSaved());

		Gui.popup(table, checking().indexOfBill(find("ACME Corp")), 4);
		// The move dialog is answered by choosing Savings in its combo box; ACME Corp then lands
		// at index 2 of Savings, after its own operation and Baker's transfer.
		Gui.answer(d -> {
			((javax.swing.JComboBox<?>) Gui.find(d, javax.swing.JComboBox.class)).setSelectedItem("Savings");
			Gui.button(d, "OK").doClick();
		});
		Gui.click(ItemPopupListener.moveItem);
		assertNull(find("ACME Corp"));
		assertEquals("ACME Corp", Account.findAccount("Savings").getBill(2).getPayee());

		// After the move only Baker is left at row 0, and its deletion is confirmed with OK.
		Gui.popup(table, 0, 4);
		Gui.answer(Gui.ok());
		Gui.click(ItemPopupListener.deleteItem);
		assertEquals(0, checking().getBillCount());
	}

	static Transaction find(String payee) {
		for (int i = 0; i < checking().getBillCount(); i++)
			if (payee.equals(checking().getBill(i).getPayee())) return checking().getBill(i);
		return null;
	}

	/**
	 * Builds an operation not yet in any account; the second argument of setStandard is passed as
	 * null.
	 */
	static Transaction operation(String payee, long amount, boolean standard) {
		Transaction t = new Transaction(amount);
		t.setPayee(payee);
		t.setStandard(standard, null);
		return t;
	}

	/** Opens the payee cell editor of a row and presses one of its buttons */
	static void pressInPayeeCell(int row, String button) throws Exception {
		Gui.edt(() -> table.editCellAt(row, 4));
		Thread.sleep(600); // the buttons ignore clicks during their first 500 ms
		// The payee editor is a container of buttons, and the one wanted is found by its text.
		Gui.click(Gui.button((java.awt.Container) table.getEditorComponent(), button));
	}

	@Test
	@Order(4)
	void importedRowButtonsClearCopyAndDetach() throws Exception {
		// Matched and other are standard with an imported transfer, and imported is non-standard
		// with no transfer, so each payee editor button has a case to act on.
		Transaction matched = operation("Landlord", -50000, true);
		matched.setTransfer(operation("LANDLORD SEPA 0042", -50000, false));
		Transaction imported = operation("Gym", -3000, false);
		Transaction other = operation("Club", -1000, true);
		other.setTransfer(operation("CLUB CARD", -1000, false));
		checking().addBill(matched);
		checking().addBill(imported);
		checking().addBill(other);
		// Opening Checking again refreshes the table so that it shows the three added operations.
		Gui.click(MainWindow.accountMenuItems.get(0));

		// Copy puts the transfer's payee on the operation and drops the transfer.
		pressInPayeeCell(checking().indexOfBill(matched), "Copy");
		assertEquals("LANDLORD SEPA 0042", matched.getPayee());
		assertNull(matched.getTransfer());
		pressInPayeeCell(checking().indexOfBill(imported), "Clear");
		assertTrue(imported.isStandard());
		// Detach turns the transfer into an operation of its own, so the count is 0 from test 3 +
		// 3 added + 1 detached = 4.
		pressInPayeeCell(checking().indexOfBill(other), "Detach");
		assertNull(other.getTransfer());
		assertEquals("CLUB CARD", find("CLUB CARD").getPayee());
		assertEquals(4, checking().getBillCount());
	}

	@Test
	@Order(5)
	void toolsSearchMarkAndClearThenToolbarLeavesTheView() throws Exception {
		Gui.answer(Gui.input("club"));
		// Searching Checking for club gives two of its four rows; Back shows all four again.
		Gui.click(MainWindow.searchAccountItem);
		assertEquals(2, table.getRowCount());
		Gui.click(MainWindow.backItem);
		assertEquals(4, table.getRowCount());
		Gui.answer(Gui.input("move"));
		Gui.click(MainWindow.searchAllItem);
		assertEquals(1, table.getRowCount()); // the transfer of Savings
		// During a search of all accounts, Tools and Back stay enabled while the Account menu and
		// the search button are disabled; Back restores them and disables itself.
		assertTrue(MainWindow.toolsMenu.isEnabled() && MainWindow.backItem.isEnabled());
		assertFalse(MainWindow.accountMenu.isEnabled() || MainWindow.searchButton.isEnabled());
		Gui.click(MainWindow.backItem);
		assertEquals(4, table.getRowCount());
		assertTrue(MainWindow.toolsMenu.isEnabled() && MainWindow.accountMenu.isEnabled()
				&& MainWindow.searchAccountItem.isEnabled() && MainWindow.searchButton.isEnabled());
		assertFalse(MainWindow.backItem.isEnabled());

		Gui.click(MainWindow.resizeColumnsItem);
		// Resize columns shows no dialog, while marking and locking everything each ask for a
		// confirmation that is answered OK.
		Gui.answer(Gui.ok());
		Gui.click(MainWindow.markAllItemsItem);
		Gui.answer(Gui.ok());
		Gui.click(MainWindow.lockAllItemsItem);
		// Afterwards every operation of Checking is both standard and cleared.
		for (int i = 0; i < checking().getBillCount(); i++) {
			assertTrue(checking().getBill(i).isStandard());
			assertTrue(checking().getBill(i).isCleared());
		}

		// The Overview button shows the planned panel, and the home button of the account panel
		// shows the summary.
		Gui.click(Gui.button(MainWindow.accountPanel, "Overview"));
		assertTrue(MainWindow.plannedPanel.isShowing());
		Gui.click(MainWindow.accountMenuItems.get(0));
		Gui.click(MainWindow.accountPanel.homeButton);
		assertTrue(MainWindow.summaryPanel.isShowing());
	}
}
