/*
 * Round-trip tests of account and planned-operation files, all written into a save directory under
 * a temporary home folder. They cover a plain account read back twice, a planned operation whose
 * save failed being written at the next save, and an encrypted account that only its password
 * opens.
 */
package moneyview.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import moneyview.prefs.Preferences;

class AccountFileTest {
	@BeforeAll
	static void home() throws Exception {
		// This is set before any test touches Preferences, which reads the save location once and
		// keeps it.
		System.setProperty("user.home", Files.createTempDirectory("accounts").toString());
	}

	/**
	 * Builds an account with one operation; assertSame checks that every value set here survives a
	 * load.
	 */
	private static Account sample(String name) {
		Account a = new Account(false);
		a.name = name;
		a.accountType = "Bank";
		a.initialAmount = 12345;
		Transaction t = new Transaction(-4250);
		t.setPayee("Grocer");
		t.setMemo("weekly");
		a.addBill(t);
		return a;
	}

	private static void assertSame(Account loaded) {
		assertEquals("Bank", loaded.accountType);
		assertEquals(12345, loaded.initialAmount);
		assertEquals(1, loaded.getBillCount());
		assertEquals(-4250, loaded.getBill(0).getAmount());
		assertEquals("Grocer", loaded.getBill(0).getPayee());
		assertEquals("weekly", loaded.getBill(0).getMemo());
	}

	@Test
	void plainFileReadsBackAsWritten() throws Exception {
		sample("Plain").save(null);
		Account loaded = new Account(true);
		loaded.load("Plain", null);
		assertSame(loaded);
		// the opening balance stays the same over a second save and load
		loaded.save(null);
		Account again = new Account(true);
		again.load("Plain", null);
		assertEquals(12345, again.initialAmount);
	}

	@Test
	void plannedOperationsFailingAtTheLastFlushAreWrittenAtTheNextSave() throws Exception {
		PlannedOperation rent = new PlannedOperation();
		rent.setExternalId("Plain");
		rent.setPayee("Rent");
		PlannedOperation.addOperation(rent);
		File file = new File(Preferences.getSaveDirectory(), "plannedOp.hpmy");
		// a full disk refuses the bytes that the writer flushes when it closes
		Files.createSymbolicLink(file.toPath(), new File("/dev/full").toPath());
		// This save fails when the file is closed. The second save, after the link is gone, must
		// still write the Rent operation, seen as its PRent line.
		PlannedOperation.saveOperations(false, null);
		Files.delete(file.toPath());
		PlannedOperation.saveOperations(false, null);
		assertTrue(file.isFile());
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("PRent"));
	}

	@Test
	void encryptedFileNeedsItsPassword() throws Exception {
		sample("Secret").save("s3cret");
		File file = new File(Preferences.getSaveDirectory(), "Secret.hmy");
		// ISO-8859-1 decodes any byte, so the raw ciphertext can be searched for the payee without
		// failing.
		assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("Grocer"));
		Account loaded = new Account(true);
		loaded.load("Secret", "s3cret");
		assertSame(loaded);
		// GCM authentication rejects the key derived from a wrong password.
		assertThrows(Exception.class, () -> new Account(true).load("Secret", "wrong"));
		assertThrows(Exception.class, () -> new Account(true).load("Secret", null));
	}
}
