/*
 * Unit checks of account rules: daily closing balances, compact date parsing, amount and balance
 * ordering, the unsaved flag after a document is attached, and matching of similar operations.
 * Each operation is built by at from a yyyyMMdd day and an amount.
 */
package moneyview.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Rules of the account package that the account view and the imports rest on */
class AccountRulesTest {
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");

	static Transaction at(String day, long amount) throws Exception {
		Transaction t = new Transaction(amount);
		t.setDate(DAY.parse(day));
		return t;
	}

	@Test
	void balanceHistoryGivesEveryDayItsClosingBalance() throws Exception {
		Account a = new Account(true);
		a.addBill(at("20240101", 10000));
		a.addBill(at("20240101", 5000));
		a.addBill(at("20240103", -3000));
		List<Long> amounts = new ArrayList<Long>();
		for (Object o : MoneyUtils.buildBalanceHistory(a, DAY.parse("20231231"), DAY.parse("20240104")))
			amounts.add(((DatedAmount) o).amount);
		assertEquals(List.of(0L, 15000L, 15000L, 12000L, 12000L), amounts);
	}

	@Test
	void compactDateIgnoresTheTimeAfterTheDay() {
		assertEquals("20200131", DAY.format(MoneyUtils.parseCompactDate("20200131120000")));
		assertEquals("20200131", DAY.format(MoneyUtils.parseCompactDate("20200131")));
	}

	@Test
	void amountAndBalanceOrdersHoldForLargeAmounts() throws Exception {
		// The two values differ by one at twenty million, so the strict < 0 checks pass only if
		// that difference decides the order.
		Transaction small = at("20240101", 20000000L);
		Transaction large = at("20240101", 20000001L);
		assertTrue(ComparatorFactory.createComparator(3, true).compare(small, large) < 0);
		small.balance = 20000000L;
		large.balance = 20000001L;
		assertTrue(ComparatorFactory.createComparator(5, true).compare(small, large) < 0);
	}

	@Test
	void firstAttachedDocumentMarksTheAccountUnsaved() throws Exception {
		// Saving writes a file, so home is moved to a new temporary folder.
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("rules").toString());
		Account a = new Account(true);
		a.name = "Docs";
		a.accountType = "Cash";
		a.addBill(at("20240101", 100));
		a.save(null);
		assertTrue(a.isSaved());
		a.getBill(0).addAttachedDoc("bill.pdf");
		assertFalse(a.isSaved());
		assertEquals("bill.pdf", a.getBill(0).getAttachedDocs()[0]);
	}

	@Test
	void similarBillHasSameAmountWithinFiveDaysAndNoMatchYet() throws Exception {
		moneyview.locale.Language.initLocale();
		Account a = new Account(true);
		Transaction existing = at("20240110", -2500);
		a.addBill(existing);
		// An operation four days apart with the same amount matches. One six days apart, or one
		// with a different amount, does not, and once the existing operation has a transfer it is
		// no longer offered.
		assertEquals(existing, a.findSimilarBill(at("20240114", -2500)));
		assertEquals(null, a.findSimilarBill(at("20240116", -2500)));
		assertEquals(null, a.findSimilarBill(at("20240110", -2400)));
		existing.setTransfer(at("20240110", -2500));
		assertEquals(null, a.findSimilarBill(at("20240110", -2500)));
	}
}
