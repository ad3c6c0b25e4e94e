/*
 * Drives the main window through the life of accounts, in @Order sequence over one started
 * program. Each test uses the state the previous one left: Wallet, made in test 2, is deleted in
 * test 5, and Checking becomes Main in test 4. Gui.answer queues replies to the dialogs that a
 * following click opens, and Gui.messages collects the texts of the message boxes shown.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.account.PlannedOperation;

/** Accounts: loaded at start, created, opened, edited, deleted, and the summary page */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AccountsTest {
	/**
	 * Account files hold header lines, then each operation as letter-prefixed lines, such as D for
	 * the yyyyMMdd date, T for the amount, L for the category, P for the payee and U for the id.
	 */
	static final String CHECKING = "hmyVersion=2.2.2\nAType=Bank\nAInitialAmount=0\nAGraphBills=true\n"
			+ "D20240102\nT1500.00\nLSalary\nPACME Corp\nU11111111-1111-1111-1111-111111111111\n*2\n^\n";
	/**
	 * The bracketed category [Checking] ties this operation to the Checking account, which is why
	 * the rename to Main must rewrite it to L[Main].
	 */
	static final String SAVINGS = "hmyVersion=2.2.2\nAType=Oth A\nAInitialAmount=100.00\nAGraphBills=false\n"
			+ "D20240105\nT-200.00\nL[Checking]\nPMove\nU22222222-2222-2222-2222-222222222222\n*0\n^\n";

	@BeforeAll
	static void start() throws Exception {
		Gui.write(new File(Gui.data(), "Checking.hmy"), CHECKING);
		Gui.write(new File(Gui.data(), "Savings.hmy"), SAVINGS);
		Gui.write(new File(Gui.data(), "plannedOp.hpmy"), "hmyVersion=2.2.2\ngraphDays=90\nD20300101\nT-10.00\n"
				+ "PRent\nU33333333-3333-3333-3333-333333333333\nHaccName=Checking|periodicity=4\n*0\n^\n");
		// The account list sets which files load and the order of their menus. A frame.width of
		// 990 differs from the default of 1000, so the first test can see that it was read.
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking,Savings\n"
				+ "frame.left=40\nframe.top=30\nframe.width=990\nframe.height=690\n");
		Gui.start();
	}

	static String summary() {
		return Gui.find(MainWindow.summaryPanel, JTextPane.class).getText();
	}

	@Test
	@Order(1)
	void startLoadsListedAccountsAndShowsThemOnSummary() throws Exception {
		assertEquals(990, MainWindow.getFrame().getWidth());
		assertEquals(2, Account.accounts.size());
		assertEquals(List.of("Checking", "Savings"), List.of(MainWindow.accountMenuItems.get(0).getText(),
				MainWindow.accountMenuItems.get(1).getText()));
		// The account entries of the period menu start at reportPeriodIndex, with Checking there
		// and Savings next.
		assertEquals("Savings", MainWindow.periodMenu.getItem(MainWindow.reportPeriodIndex + 1).getText());
		assertEquals("Savings", MainWindow.accountPropertiesMenu.getItem(1).getText());
		String html = summary();
		assertTrue(html.contains("showAccount/Checking") && html.contains("showAccount/Savings"), html);
		// Checking's 0.00 opening balance plus the 1500.00 salary shows as 1 500.00, with a space
		// grouping the thousands.
		assertTrue(html.contains("1 500.00") && html.contains("100.00"), html);
	}

	/**
	 * Returns a reply that fills the account dialog and presses OK. Dates are typed month first,
	 * so 01/15/2026 becomes 20260115.
	 */
	static Consumer<JDialog> fill(String name, String type, String balance, String date) {
		return d -> {
			AccountDialog ad = (AccountDialog) d;
			ad.nameField.setText(name);
			ad.typeCombo.setSelectedItem(type);
			ad.balanceField.setText(balance);
			ad.dateField.setText(date);
			Gui.button(ad, "OK").doClick();
		};
	}

	@Test
	@Order(2)
	void newAccountCreatesFileMenusAndOpeningOperation() throws Exception {
		// harmless mistakes show their message and create nothing
		Gui.answer(fill("Checking", "Cash", "25.50", "01/15/2026"), Gui.ok(), fill("Wallet", "Cash", "abc", "01/15/2026"),
				Gui.ok(), fill("Wallet", "Cash", "25.50", "13/45/2026"), Gui.ok(), fill("   ", "Cash", "1.00", "01/15/2026"),
				Gui.ok(), Gui.press("Cancel"));
		Gui.click(MainWindow.newAccountItem);
		assertTrue(Gui.answered());
		assertEquals(List.of("An account with this name already exists.", "The opening balance is not a number.",
				"The opening date is not valid.", "The name of the account is empty."), Gui.messages);
		assertEquals(2, Account.accounts.size());

		Gui.answer(fill("Wallet", "Cash", "25.50", "01/15/2026"));
		Gui.click(MainWindow.newAccountItem);
		assertTrue(new File(Gui.data(), "Wallet.hmy").isFile());
		assertEquals("Checking,Savings,Wallet", Gui.pref("hmy.account_files"));
		assertEquals("Wallet", MainWindow.accountMenuItems.get(2).getText());
		assertEquals("Wallet", MainWindow.periodMenu.getItem(MainWindow.reportPeriodIndex + 2).getText());
		Account wallet = AccountStack.getCurrentAccount();
		assertEquals("Wallet", wallet.name);
		assertEquals("Cash", wallet.accountType);
		// The amount 25.50 is stored as 2550, in hundredths.
		assertEquals(2550, wallet.getBill(0).getAmount());
		assertEquals("20260115", new SimpleDateFormat("yyyyMMdd").format(wallet.getBill(0).getDate()));
		assertTrue(MainWindow.accountPanel.isShowing());

		// the saved name is trimmed, so a trailing space names the same account
		Gui.answer(fill("Wallet ", "Cash", "1.00", "01/15/2026"), Gui.ok(), Gui.press("Cancel"));
		Gui.click(MainWindow.newAccountItem);
		assertTrue(Gui.answered());
		assertEquals("An account with this name already exists.", Gui.messages.get(4));
		assertEquals("Checking,Savings,Wallet", Gui.pref("hmy.account_files"));
		assertEquals(3, Account.accounts.size());
		// The refused second try did not overwrite the first save, whose opening operation is
		// 25.50.
		assertTrue(Gui.read(new File(Gui.data(), "Wallet.hmy")).contains("T25.50"));
	}

	@Test
	@Order(3)
	void accountMenuOpensTheAccountView() throws Exception {
		Gui.click(MainWindow.accountMenuItems.get(0));
		assertEquals("Checking", AccountStack.getCurrentAccount().name);
		assertEquals("  Checking", MainWindow.accountPanel.titleLabel.getText());
		assertEquals(1, MainWindow.accountTable.getRowCount());
		assertEquals("1 500.00", MainWindow.accountTable.getValueAt(0, 7));
	}

	@Test
	@Order(4)
	void renameFollowsInFileMenusTransfersAndPlannedOperations() throws Exception {
		// a file that cannot be written is reported, and the dialog stays open
		File savings = new File(Gui.data(), "Savings.hmy");
		// Putting a folder where Savings.hmy was makes saving that account fail.
		File aside = new File(Gui.data(), "Savings.keep");
		assertTrue(savings.renameTo(aside) && savings.mkdir());
		Gui.messages.clear();
		Gui.answer(d -> {
			AccountDialog ad = (AccountDialog) d;
			ad.typeCombo.setSelectedItem("Cash");
			Gui.button(ad, "OK").doClick();
		}, Gui.ok(), Gui.press("Cancel"));
		// Item 1 of the properties menu is Savings, as the first test checked.
		Gui.click((JMenuItem) MainWindow.accountPropertiesMenu.getItem(1));
		assertTrue(Gui.answered());
		assertTrue(Gui.messages.get(0).startsWith("The account could not be saved: "), Gui.messages.get(0));
		// Restores the file so that later tests read the real account.
		assertTrue(savings.delete() && aside.renameTo(savings));

		Gui.answer(d -> {
			AccountDialog ad = (AccountDialog) d;
			ad.nameField.setText("Main");
			Gui.button(ad, "OK").doClick();
		}, Gui.ok());
		// Item 0 is Checking; renaming it must move the file and update the menus, the Savings
		// transfer and the planned operation.
		Gui.click((JMenuItem) MainWindow.accountPropertiesMenu.getItem(0));
		assertTrue(new File(Gui.data(), "Main.hmy").isFile());
		assertFalse(new File(Gui.data(), "Checking.hmy").exists());
		assertEquals("Main", MainWindow.accountMenuItems.get(0).getText());
		assertEquals("Main", MainWindow.periodMenu.getItem(MainWindow.reportPeriodIndex).getText());
		assertEquals("Main", PlannedOperation.getOperation(0).getExternalId());
		Gui.click(MainWindow.refreshItem);
		assertTrue(Gui.read(new File(Gui.data(), "Savings.hmy")).contains("L[Main]"));
		assertTrue(Gui.read(new File(Gui.data(), "plannedOp.hpmy")).contains("accName=Main"));
	}

	@Test
	@Order(5)
	void deleteRemovesFileMenusAndShowsSummary() throws Exception {
		// Opens Wallet first so that the delete acts on it; the reply types its name into the
		// prompt.
		Gui.click(MainWindow.accountMenuItems.get(2));
		Gui.answer(Gui.input("Wallet"), Gui.ok());
		Gui.click(MainWindow.deleteAccountItem);
		assertFalse(new File(Gui.data(), "Wallet.hmy").exists());
		assertEquals("Savings,Main", Gui.pref("hmy.account_files"));
		assertEquals(2, MainWindow.accountMenuItems.size());
		assertEquals(2, MainWindow.accountPropertiesMenu.getItemCount());
		assertTrue(MainWindow.summaryPanel.isShowing());
		assertFalse(summary().contains("Wallet"));
	}
}
