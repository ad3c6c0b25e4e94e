/*
 * Starts the program with no accounts and checks the home summary, the title and the order of the
 * top menus, and that deleting an account still opens a dialog, here cancelled. It then sets the
 * frame bounds, closes the window and reads the saved properties back, expecting the width and
 * height just set and the en_US locale.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.io.FileReader;

import org.junit.jupiter.api.Test;

/** The program starts on an empty home, shows the summary and stores its preferences on close */
class StartTest {
	@Test
	void startsOnSummaryAndStoresBoundsOnClose() throws Exception {
		Gui.start();
		assertTrue(MainWindow.summaryPanel.isShowing());
		assertEquals("MoneyView 2.2.2", MainWindow.getFrame().getTitle());
		List<String> menus = new ArrayList<String>();
		for (int i = 0; i < MainWindow.menuBar.getMenuCount(); i++) menus.add(MainWindow.menuBar.getMenu(i).getText());
		assertEquals(List.of("File", "Tools", "Accounts", "Reports", "Overview", "Options"), menus);
		// with no account, deleting one offers an empty list
		Gui.answer(Gui.cancel());
		Gui.click(MainWindow.deleteAccountItem);
		assertTrue(Gui.answered());

		Gui.edt(() -> MainWindow.getFrame().setBounds(60, 70, 900, 650));
		Gui.click(MainWindow.closeWindowItem);
		// After close the frame is disposed, and the properties have been written.
		assertTrue(!MainWindow.getFrame().isDisplayable());
		Properties stored = new Properties();
		try (FileReader in = new FileReader(new File(Gui.data(), "moneyview.properties"))) {
			stored.load(in);
		}
		assertEquals("900", stored.getProperty("frame.width"));
		assertEquals("650", stored.getProperty("frame.height"));
		assertEquals("en_US", stored.getProperty("hmy.locale"));
	}
}
