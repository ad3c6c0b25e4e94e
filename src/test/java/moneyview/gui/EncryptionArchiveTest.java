/*
 * Ordered tests on one started program with a single Checking account, built from the same text as
 * AccountsTest. They turn file encryption on and off, export and import the save location as a
 * zip, and exit. The first test ends with encryption off again, so later tests read Checking.hmy
 * as plain text.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.gui.widget.NewPasswordDialog;

/** Options › Encrypt files, File › Export and Import archive, File › Exit */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EncryptionArchiveTest {
	static JCheckBoxMenuItem encrypt;

	@BeforeAll
	static void start() throws Exception {
		Gui.write(new File(Gui.data(), "Checking.hmy"), AccountsTest.CHECKING);
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking\n");
		Gui.start();
		encrypt = (JCheckBoxMenuItem) Gui.item(MainWindow.optionsMenu, "Encrypt files");
	}

	static String checking() throws Exception {
		// ISO-8859-1 turns every byte into one character, so encrypted content can be searched
		// without a decoding error.
		return new String(java.nio.file.Files.readAllBytes(new File(Gui.data(), "Checking.hmy").toPath()), "ISO-8859-1");
	}

	@Test
	@Order(1)
	void encryptionRewritesAllFilesAndCancelLeavesItOff() throws Exception {
		// Gui.ok answers the first message and Cancel closes the password dialog, so nothing is
		// encrypted.
		Gui.answer(Gui.ok(), Gui.press("Cancel"));
		Gui.click(encrypt);
		assertFalse(encrypt.isSelected());
		assertFalse("true".equals(Gui.pref("hmy.encrypt_files")));
		// the close box cancels too, and the closed dialog no longer takes the keys
		Gui.answer(Gui.ok(), Gui.closeBox());
		Gui.click(encrypt);
		assertFalse(encrypt.isSelected());
		assertFalse(Gui.keyListeners().stream().anyMatch(NewPasswordDialog.class::isInstance));

		// The same text goes into every password field of the dialog before OK is pressed.
		Gui.answer(Gui.ok(), d -> {
			for (JPasswordField field : Gui.all(d, JPasswordField.class)) field.setText("s3cret");
			Gui.button(d, "OK").doClick();
		});
		Gui.click(encrypt);
		assertTrue(encrypt.isSelected());
		// The payee no longer shows in the file, yet loading with the password returns it.
		assertFalse(checking().contains("ACME"));
		assertTrue(Gui.read(new File(Gui.data(), "moneyview.properties")).contains("hmy.encrypt_files=true"));
		Account again = new Account(true);
		again.load("Checking", "s3cret");
		assertEquals("ACME Corp", again.getBill(0).getPayee());

		// Turning encryption off needs only one OK and rewrites the file in plain text.
		Gui.answer(Gui.ok());
		Gui.click(encrypt);
		assertTrue(checking().contains("ACME Corp"));
		assertEquals("false", Gui.pref("hmy.encrypt_files"));
	}

	@Test
	@Order(2)
	void exportZipsTheSaveLocationAndImportReplacesItThenEnds() throws Exception {
		Gui.click(MainWindow.accountMenuItems.get(0));
		File zip = new File(Gui.home(), "backup.zip");
		Gui.answer(Gui.choose(zip));
		Gui.click(MainWindow.exportArchiveItem);
		List<String> names = new ArrayList<String>();
		try (ZipFile z = new ZipFile(zip)) {
			for (ZipEntry e : java.util.Collections.list(z.entries())) names.add(e.getName());
		}
		assertTrue(names.contains("Checking.hmy") && names.contains("moneyview.properties"), names.toString());
		// a second export to the same file asks first
		Gui.messages.clear();
		// The answers choose the existing file and cancel the replace question.
		Gui.answer(Gui.choose(zip), Gui.cancel());
		Gui.click(MainWindow.exportArchiveItem);
		assertEquals("The file already exists. Replace it?", Gui.messages.get(0));
		// so does a name without the extension that is added to it
		Gui.answer(Gui.choose(new File(Gui.home(), "backup")), Gui.cancel());
		Gui.click(MainWindow.exportArchiveItem);
		assertEquals("The file already exists. Replace it?", Gui.messages.get(1));
		// an archive that cannot be made is reported
		Gui.answer(Gui.choose(new File(Gui.home(), "missing/backup.zip")), Gui.ok());
		Gui.click(MainWindow.exportArchiveItem);
		assertTrue(Gui.messages.get(2).startsWith("The archive could not be made: "), Gui.messages.get(2));

		// Removing Checking.hmy and adding Stray.hmy lets the import show that it restores the
		// archived files and drops the others.
		new File(Gui.data(), "Checking.hmy").delete();
		Gui.write(new File(Gui.data(), "Stray.hmy"), "x");
		Gui.exit();
		// the exit that the test refuses is then reported as a failed import
		Gui.answer(Gui.choose(zip), Gui.ok(), Gui.ok(), Gui.ok());
		Gui.click(MainWindow.importArchiveItem);
		// The import ends the program with status 0 after replacing the save location.
		assertEquals(0, Gui.exitStatus);
		assertTrue(new File(Gui.data(), "Checking.hmy").isFile());
		assertFalse(new File(Gui.data(), "Stray.hmy").exists());
	}

	@Test
	@Order(3)
	void exitAsksThenEndsWithoutSaving() throws Exception {
		// The change exists only in memory.
		Account.findAccount("Checking").getBill(0).setPayee("Changed");
		Gui.exitStatus = null;
		// Answering Cancel to the exit question keeps the program running, so no exit status is
		// recorded.
		Gui.answer(Gui.cancel());
		Gui.click(MainWindow.exitItem);
		assertEquals(null, Gui.exitStatus);
		Gui.answer(Gui.ok());
		try {
			Gui.click(MainWindow.exitItem);
		} catch (Exception expected) {
			// the refused exit leaves the event as an exception
		}
		assertEquals(0, Gui.exitStatus);
		// The file still holds the old payee, so the exit did not save.
		assertFalse(checking().contains("Changed"));
	}
}
