/*
 * Checks the reports page and the categories tools on one Checking account with four records,
 * three within ninety days and one two hundred days old, plus an unused Travel category set in the
 * properties. The ordered tests share one window and its categories: test 2 renames Food to
 * Groceries, and test 3 relies on that when it removes unused defaults. The helpers type and
 * choose drive the categories dialog as a user would.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTextPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.account.Categories;

/** The reports page and the categories tools */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReportsCategoriesTest {
	/**
	 * Builds one record dated daysAgo days back, holding the amount, category and payee; n fills
	 * the last part of the id, zero-padded to twelve digits, so n=3 gives 000000000003.
	 */
	static String record(int daysAgo, String amount, String category, String payee, int n) {
		Calendar c = new GregorianCalendar();
		c.add(Calendar.DATE, -daysAgo);
		return String.format("D%1$tY%1$tm%1$td\nT%2$s\nL%3$s\nP%4$s\nU55555555-5555-5555-5555-%5$012d\n*0\n^\n", c, amount,
				category, payee, n);
	}

	@BeforeAll
	static void start() throws Exception {
		// Salary 3 days ago, Food 5 days ago, Leisure 10 days ago, and an old Food record of
		// -999.00 from 200 days ago that only the 365-day report reaches.
		Gui.write(new File(Gui.data(), "Checking.hmy"), "hmyVersion=2.2.2\nAType=Bank\nAInitialAmount=0\nAGraphBills=true\n"
				+ record(3, "2000.00", "Salary", "ACME Corp", 1) + record(5, "-120.00", "Food", "Grocer", 2)
				+ record(10, "-80.00", "Leisure", "Cinema", 3) + record(200, "-999.00", "Food", "Old grocer", 4));
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking\nhmy.reports_days=90\n"
				+ "hmy.category1=Travel\n");
		Gui.start();
	}

	/**
	 * Returns the HTML shown on the reports page.
	 */
	static String report() {
		return Gui.find(MainWindow.reportsPanel, JTextPane.class).getText();
	}

	@Test
	@Order(1)
	void reportsShowFourChartsOverTheChosenDays() throws Exception {
		assertTrue(MainWindow.days90Item.isSelected());
		Gui.click(MainWindow.showReportsItem);
		String html = report();
		// Splitting on the img tag gives one more piece than there are images, so four charts give
		// five pieces.
		assertEquals(4, html.split("<img ").length - 1, html);
		assertTrue(html.contains("Gross expenses") && html.contains("Net incomes"));
		// Within 90 days Food and Leisure add up to -120.00 + -80.00 = -200.00, and the
		// 200-day-old -999.00 is left out.
		assertTrue(html.contains("-200.00") && !html.contains("999"), html); // food and leisure of the last 90 days

		Gui.click(MainWindow.days365Item);
		assertEquals("365", Gui.pref("hmy.reports_days"));
		assertTrue(MainWindow.days365Item.isSelected() && !MainWindow.days90Item.isSelected());
		// Over 365 days the old record is included: -200.00 - 999.00 = -1 199.00, written with a
		// space between thousands.
		assertTrue(report().contains("-1 199.00"), report());

		Gui.click(Gui.button(MainWindow.reportsPanel, "Home"));
		assertTrue(MainWindow.summaryPanel.isShowing());
	}

	/** Types a name, as the user does, so the dialog enables its Add button when the last key is released */
	static void type(CategoriesDialog d, String name) {
		d.nameField.setText(name);
		// The key carries the last character of the name, so the name must not be empty.
		d.nameField.dispatchEvent(new java.awt.event.KeyEvent(d.nameField, java.awt.event.KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_A, name.charAt(name.length() - 1)));
	}

	/**
	 * Selects a category in the list, then clicks the button whose label is the given text wrapped
	 * in html.
	 */
	static void choose(CategoriesDialog d, String category, String button) {
		d.categoryList.setSelectedValue(category, false);
		Gui.button(d, "<html>" + button + "</html>").doClick();
	}

	@Test
	@Order(2)
	void categoriesDialogAddsRenamesRefusesDeletingUsedOnesAndSaves() throws Exception {
		assertTrue(Categories.hasCategory("Travel"));
		Gui.messages.clear();
		// The first handler drives the whole dialog, and the later answers are used in order by
		// the message and input dialogs its actions raise.
		Gui.answer(d -> {
			CategoriesDialog cd = (CategoriesDialog) d;
			type(cd, "Hobbies [x]");
			Gui.button(cd, "<html>Add category</html>").doClick();
			type(cd, "Hobbies : Chess");
			Gui.button(cd, "<html>Add category</html>").doClick();
			choose(cd, "Food", "Rename category");
			choose(cd, "Salary", "Delete category");
			choose(cd, "Travel", "Delete category");
			choose(cd, "Leisure", "Move under another category");
			Gui.button(cd, "<html>Close</html>").doClick();
		}, Gui.ok(), Gui.input("Groceries"), Gui.ok(), Gui.ok(), Gui.ok(), Gui.input("Hobbies : Chess"), Gui.ok(), Gui.ok());
		Gui.click(MainWindow.openDialogItem);
		assertTrue(Gui.answered(), Gui.messages.toString());
		// The name with brackets was refused, so Hobbies [x] was never added.
		assertEquals("A category cannot hold [ ] or a comma.", Gui.messages.get(0));
		// Salary is used by a Checking record, so its deletion was refused.
		assertEquals("The category is still used in the accounts: Checking", Gui.messages.get(3));
		assertTrue(Categories.hasCategory("Hobbies : Chess") && Categories.hasCategory("Groceries"));
		// Travel was deleted because no record used it.
		assertFalse(Categories.hasCategory("Food") || Categories.hasCategory("Travel"));
		assertTrue(Categories.hasCategory("Salary"));
		Account checking = Account.findAccount("Checking");
		// Bill 1 is the Food record, renamed to Groceries, and bill 2 is the Leisure record, moved
		// under Hobbies : Chess.
		assertEquals("Groceries", checking.getBill(1).getCategory());
		assertEquals("Hobbies : Chess", checking.getBill(2).getCategory());
		String stored = Gui.read(new File(Gui.data(), "moneyview.properties"));
		// The category list is saved in the properties and the renamed category in the account
		// file.
		assertTrue(stored.contains("=Groceries") && !stored.contains("=Travel"), stored);
		assertTrue(Gui.read(new File(Gui.data(), "Checking.hmy")).contains("LGroceries"));
	}

	@Test
	@Order(3)
	void defaultCategoriesAreAddedThenUnusedOnesRemoved() throws Exception {
		Gui.answer(Gui.ok());
		Gui.click(Gui.item(MainWindow.toolsMenu, "Add default categories"));
		assertTrue(Categories.hasCategory("Housing : Rent") && Categories.hasCategory("Miscellaneous"));
		// Puts one record on Housing : Rent so that this default counts as used.
		Account.findAccount("Checking").getBill(1).setCategory("Housing : Rent", Account.findAccount("Checking"));
		Gui.answer(Gui.ok());
		Gui.click(Gui.item(MainWindow.toolsMenu, "Remove unused default categories"));
		assertTrue(Categories.hasCategory("Housing : Rent"));
		assertFalse(Categories.hasCategory("Miscellaneous"));
		// Groceries, made in test 2, survives removing the unused defaults.
		assertTrue(Categories.hasCategory("Groceries"));
	}
}
