/*
 * Writes Checking encrypted, installs the exit hook and answers three wrong passwords and then the
 * final message. It checks that the program asked to exit with status 10 and loaded no account.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import moneyview.account.Account;

/** Three wrong passwords at start end the program with status 10 */
class PasswordRefusedTest {
	@Test
	void threeWrongPasswordsEndTheProgram() throws Exception {
		PasswordStartTest.encrypted("Checking.hmy", AccountsTest.CHECKING);
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking\nhmy.encrypt_files=true\n");
		// The exit hook must be in place before start, so the System.exit on the event thread is
		// caught and its status kept.
		Gui.exit();
		Gui.answer(PasswordStartTest.password("one"), PasswordStartTest.password("two"), PasswordStartTest.password("three"),
				Gui.ok());
		Gui.start();
		assertTrue(Gui.answered());
		assertEquals("No valid password was given: the program ends.", Gui.messages.get(0));
		assertEquals(10, Gui.exitStatus);
		assertTrue(Account.accounts.isEmpty());
	}
}
