/*
 * Runs the program once on a prepared home and imports QIF and OFX sample files, both through the
 * File menu items and through a file drop on the main window. The answers to the file chooser, the
 * account prompt and any message are queued with Gui.answer before each click, because the click
 * blocks while the modal dialog is open. The tests run in @Order and share the loaded accounts, so
 * each test sees what the earlier ones imported. They check operations looked up by payee, and the
 * category, date, amount, transfer and message that each import leaves.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.account.OperationRecord;
import moneyview.account.Transaction;

/** QIF and OFX imports, from the menus and by a drop on the window */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ImportsTest {
	/**
	 * Checking starts with the operations of AccountsTest.CHECKING plus one grocery store
	 * operation in category Food, which the first QIF import is checked against.
	 */
	static final String CHECKING = AccountsTest.CHECKING + "D20231215\nT-30.00\nLFood\nPGrocery Store\n"
			+ "U44444444-4444-4444-4444-444444444444\n*64\n^\n";

	@BeforeAll
	static void start() throws Exception {
		Gui.write(new File(Gui.data(), "Checking.hmy"), CHECKING);
		// An ACCTID line is inserted before the AType line of Savings, so the OFX test can check
		// that the account is preselected by the id SAV-001.
		Gui.write(new File(Gui.data(), "Savings.hmy"), AccountsTest.SAVINGS.replace("AType", "ACCTID=SAV-001\nAType"));
		// The account files are loaded in this order, Checking then Savings.
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking,Savings\n");
		Gui.start();
	}

	/**
	 * Samples are resources under /imports; new File(URI) only accepts file: URIs, so they must
	 * sit on the classpath as plain files.
	 */
	static File sample(String name) throws Exception {
		return new File(ImportsTest.class.getResource("/imports/" + name).toURI());
	}

	/**
	 * Linear search on the exact payee, returning the first match or null; the tests that assert
	 * null rely on that null.
	 */
	static Transaction find(Account account, String payee) {
		for (int i = 0; i < account.getBillCount(); i++)
			if (payee.equals(account.getBill(i).getPayee())) return account.getBill(i);
		return null;
	}

	@Test
	@Order(1)
	void qifImportMatchesExistingAndTakesAutomaticCategories() throws Exception {
		Account checking = Account.findAccount("Checking");
		// The first step picks the file in the chooser and the second answers the account prompt
		// with Checking.
		Gui.answer(Gui.choose(sample("sample.qif")), Gui.input("Checking"));
		Gui.click(MainWindow.importQifItem);
		assertEquals(3, checking.getBillCount());
		// The imported ACME operation is matched to the existing "ACME Corp" one and hangs on it
		// as its transfer, with the bank's text as payee.
		assertEquals("ACME CORP JANUARY", find(checking, "ACME Corp").getTransfer().getPayee());
		Transaction grocery = find(checking, "GROCERY STORE");
		// An unmatched imported operation is added as non-standard and newly imported, yet it
		// already has the category Food.
		assertTrue(!grocery.isStandard() && grocery.isNewlyImported());
		assertEquals("Food", grocery.getCategory());
		// After the import the view stays on the account that was imported into.
		assertEquals(checking, AccountStack.getCurrentAccount());

		// dates in the other day/month order are read with that order
		Gui.answer(Gui.choose(sample("dayfirst.qif")), Gui.input("Checking"));
		Gui.click(MainWindow.importQifItem);
		// Formatting as yyyyMMdd checks the real date, 20 January 2024, whatever day/month order
		// the file used.
		assertEquals("20240120", new SimpleDateFormat("yyyyMMdd").format(find(checking, "BAKERY").getDate()));
	}

	@Test
	@Order(2)
	void qifWithCategoriesKeepsTheirCategories() throws Exception {
		// The folder import first shows a message pane, confirmed with OK, and only then the
		// chooser and the account prompt.
		Gui.answer(Gui.ok(), Gui.choose(sample("categories.qif")), Gui.input("Checking"));
		Gui.click(MainWindow.importQifFolderItem);
		assertEquals("Leisure : Magazines", find(Account.findAccount("Checking"), "Newsstand").getCategory());
		// expense splits keep each its category, memo, amount and percent, also in the saved file
		assertEquals("Food/Fruit/-6000/60.0 Household/null/-4000/40.0", splits(find(Account.findAccount("Checking"), "Supermarket")));
		Gui.click(MainWindow.refreshItem);
		// After Refresh, a new Account loaded from the Checking file, with no password, must give
		// the same splits as the one in memory.
		Account saved = new Account(true);
		saved.load("Checking", null);
		assertEquals("Food/Fruit/-6000/60.0 Household/null/-4000/40.0", splits(find(saved, "Supermarket")));
	}

	static String splits(Transaction t) {
		// Splits are joined by single spaces, with no leading space; an operation without splits
		// gives an empty string.
		StringBuilder text = new StringBuilder();
		for (Object o : t.getSplits()) {
			OperationRecord split = (OperationRecord) o;
			text.append(text.length() > 0 ? " " : "").append(split.category + "/" + split.memo + "/" + split.amount + "/" + split.percent);
		}
		return text.toString();
	}

	@Test
	@Order(3)
	void ofxImportPreselectsAccountByIdForXmlAndSgml() throws Exception {
		// A one-element array lets the step, which runs on the event thread, hand the preselected
		// value back to the test thread.
		Object[] preselected = new Object[1];
		// The step reads the value the account prompt preselects before it answers with Savings.
		Gui.answer(Gui.choose(sample("statement.ofx")), d -> {
			preselected[0] = Gui.find(d, JOptionPane.class).getInitialSelectionValue();
			Gui.input("Savings").accept(d);
		});
		Gui.click(MainWindow.importOfxItem);
		assertEquals("Savings", preselected[0]);
		Account savings = Account.findAccount("Savings");
		assertEquals("20240131", new SimpleDateFormat("yyyyMMdd").format(find(savings, "INTEREST").getDate()));
		assertEquals(1234, find(savings, "INTEREST").getAmount());
		assertEquals("SAV-001", savings.accountId);

		// a drop on the window imports the same way; SGML falls back to the line parser
		Gui.answer(Gui.ok());
		// The drop is called directly on the event thread with a hand-built event, as no real drag
		// takes place.
		Gui.edt(() -> MainWindow.getFrame().getDropTarget().drop(drop(new File[] { new File("notes.txt") })));
		assertEquals("Only .qif and .ofx files can be imported.", Gui.messages.get(Gui.messages.size() - 1));
		Gui.answer(Gui.input("Savings"));
		Gui.edt(() -> {
			try {
				// sample throws a checked Exception, which a Runnable cannot throw, so it is
				// wrapped.
				MainWindow.getFrame().getDropTarget().drop(drop(new File[] { sample("statement-sgml.ofx") }));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The FEE amount, -500, is only present if the SGML file was read by the line parser.
		assertEquals(-500, find(savings, "FEE").getAmount());
	}

	/** A drop of files, as the window receives it from a file manager */
	static DropTargetDropEvent drop(File[] files) {
		// The Transferable offers only the file list flavour and returns the given files as a list
		// for any flavour asked.
		Transferable t = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return List.of(files);
			}
		};
		// The overrides let the event work without a drag session: getTransferable returns the
		// files above, and acceptDrop and dropComplete do nothing.
		return new DropTargetDropEvent(MainWindow.getFrame().getDropTarget().getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return t;
			}

			public void acceptDrop(int action) {
			}

			public void dropComplete(boolean success) {
			}
		};
	}

	@Test
	@Order(4)
	void emptyFileChangesNothingAndUnreadableFileShowsError() throws Exception {
		// The count is read after tests 1 to 3 imported into Checking, so only the change made by
		// this test counts.
		int before = Account.findAccount("Checking").getBillCount();
		Gui.messages.clear();
		// Only the chooser step is queued: an empty file must open no further dialog and leave
		// messages empty.
		Gui.answer(Gui.choose(sample("empty.qif")));
		Gui.click(MainWindow.importQifItem);
		assertEquals(before, Account.findAccount("Checking").getBillCount());
		assertTrue(Gui.messages.isEmpty());

		// The chosen file does not exist, and the OK step closes the error pane whose message is
		// checked below.
		Gui.answer(Gui.choose(new File(Gui.home(), "missing.qif")), Gui.ok());
		Gui.click(MainWindow.importQifItem);
		assertTrue(Gui.messages.get(0).startsWith("The file could not be imported: "), Gui.messages.get(0));
		assertNull(find(Account.findAccount("Checking"), "missing"));
	}
}
