/*
 * Writes accounts and a planned-operation file encrypted with a password, starts the program, and
 * answers the single password prompt three times: close box, wrong password, right one. It checks
 * that only the files of that password load and that the prompt's key listener is gone. It then
 * checks that closing the window saves the change still encrypted, while the file of another
 * password keeps its exact bytes. The helpers are shared with PasswordRefusedTest.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

import moneyview.account.Account;
import moneyview.account.PlannedOperation;
import moneyview.gui.widget.PasswordInputDialog;
import moneyview.io.TextFiles;

/** A start with encrypted files asks the password once for all of them */
class PasswordStartTest {
	static void encrypted(String name, String text) throws Exception {
		encrypted(name, text, "pw");
	}

	static void encrypted(String name, String text, String password) throws Exception {
		// The writer from TextFiles.openWriter encrypts with the password; closing it in
		// try-with-resources finishes the file.
		try (BufferedWriter w = TextFiles.openWriter(new File(Gui.data(), name).getPath(), password)) {
			w.write(text);
		}
	}

	/**
	 * Answers a password prompt by typing into its password field and clicking OK.
	 */
	static Consumer<JDialog> password(String password) {
		return d -> {
			Gui.find(d, JPasswordField.class).setText(password);
			Gui.button(d, "OK").doClick();
		};
	}

	@Test
	void closedOrWrongPasswordIsAskedAgainThenTheFilesOfThePasswordLoad() throws Exception {
		encrypted("Checking.hmy", AccountsTest.CHECKING);
		encrypted("Savings.hmy", AccountsTest.SAVINGS);
		encrypted("plannedOp.hpmy", "hmyVersion=2.2.2\ngraphDays=90\nD20300101\nT-10.00\nPRent\n"
				+ "U33333333-3333-3333-3333-333333333333\nHaccName=Checking|periodicity=4\n*0\n^\n");
		// a file of another password is left out, and so left as it is
		encrypted("Other.hmy", AccountsTest.SAVINGS, "other");
		// The raw bytes are kept to prove, once the window is closed, that this file was never
		// rewritten.
		byte[] other = Files.readAllBytes(new File(Gui.data(), "Other.hmy").toPath());
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking,Savings,Other\nhmy.encrypt_files=true\n");
		// One step for each prompt: closing and a wrong password both make the program ask again.
		Gui.answer(Gui.closeBox(), password("wrong"), password("pw"));
		Gui.start();
		assertTrue(Gui.answered());
		// No PasswordInputDialog remains among the windows that receive Enter, Delete and Escape.
		assertFalse(Gui.keyListeners().stream().anyMatch(PasswordInputDialog.class::isInstance));
		assertEquals("pw", MainWindow.accountFilePassword);
		// Only Checking and Savings load; Other, with its other password, is left out.
		assertEquals(2, Account.accounts.size());
		assertEquals("ACME Corp", Account.findAccount("Checking").getBill(0).getPayee());
		assertEquals(1, Account.findAccount("Savings").getBillCount());
		assertEquals(1, PlannedOperation.operations.size());
		assertTrue(MainWindow.summaryPanel.isShowing());

		// the close box saves the changed account, still encrypted
		Account.findAccount("Checking").getBill(0).setPayee("ACME Ltd");
		Gui.edt(() -> MainWindow.getFrame().dispatchEvent(new WindowEvent(MainWindow.getFrame(), WindowEvent.WINDOW_CLOSING)));
		assertFalse(MainWindow.getFrame().isDisplayable());
		Account saved = new Account(true);
		// Reading the file back with pw proves the save kept the encryption.
		saved.load("Checking", "pw");
		assertEquals("ACME Ltd", saved.getBill(0).getPayee());
		assertArrayEquals(other, Files.readAllBytes(new File(Gui.data(), "Other.hmy").toPath()));
	}
}
