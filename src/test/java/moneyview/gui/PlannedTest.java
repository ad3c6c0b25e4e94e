/*
 * Drives the Overview page with one monthly rent of -800.00 on Checking, dated forty days back,
 * and checks the table, the forecast chart and the planned-operation actions. start writes the
 * data files before the window opens, and forecast reads the chart's series through reflection.
 * The ordered tests share one window and one list of planned operations, so each test starts from
 * what the previous one left: the 30-day horizon, the added Gym operation and the edited rent.
 */
package moneyview.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import moneyview.account.Account;
import moneyview.account.AccountGroup;
import moneyview.account.AccountsFuturData;
import moneyview.account.PlannedOperation;
import moneyview.gui.widget.GraphPanel;

/** Planned operations, their popup and the forecast of the Overview */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlannedTest {
	/**
	 * Gives the yyyyMMdd form used in the data files and for comparing due dates by day.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Gives the form typed into the dialog's date field.
	 */
	static final SimpleDateFormat TYPED = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * Formats today shifted by days; for example, inDays(DAY, -40) gives the date forty days back
	 * as yyyyMMdd.
	 */
	static String inDays(SimpleDateFormat format, int days) {
		Calendar c = new GregorianCalendar();
		c.add(Calendar.DATE, days);
		return format.format(c.getTime());
	}

	@BeforeAll
	static void start() throws Exception {
		// The data files must exist before Gui.start so the accounts and the planned rent are
		// loaded when the window opens.
		Gui.write(new File(Gui.data(), "Checking.hmy"), AccountsTest.CHECKING);
		Gui.write(new File(Gui.data(), "Savings.hmy"), AccountsTest.SAVINGS);
		// graphDays=182 sets the horizon that test 1 expects to find selected, and the rent dated
		// forty days back falls due twice before today.
		Gui.write(new File(Gui.data(), "plannedOp.hpmy"), "hmyVersion=2.2.2\ngraphDays=182\nD" + inDays(DAY, -40)
				+ "\nT-800.00\nPRent\nU33333333-3333-3333-3333-333333333333\nHaccName=Checking|periodicity=4\n*0\n^\n");
		// Only the two listed account files are loaded.
		Gui.write(new File(Gui.data(), "moneyview.properties"), "hmy.account_files=Checking,Savings\n");
		Gui.start();
		Gui.click(MainWindow.showOverviewItem);
	}

	/**
	 * Reads the data the chart draws from its private series field, after Gui.idle has returned,
	 * so the value reflects the clicks that came before.
	 */
	static AccountsFuturData forecast() throws Exception {
		Gui.idle();
		GraphPanel graph = Gui.find(MainWindow.plannedPanel.detailPanel, GraphPanel.class);
		java.lang.reflect.Field series = GraphPanel.class.getDeclaredField("series");
		series.setAccessible(true);
		return (AccountsFuturData) series.get(graph);
	}

	@Test
	@Order(1)
	void overviewShowsTableAndForecastOfTickedAccounts() throws Exception {
		// Checks the state set up by start before anything is changed.
		assertTrue(MainWindow.plannedPanel.isShowing());
		assertTrue(MainWindow.period182Item.isSelected());
		assertEquals(1, MainWindow.plannedTable.getRowCount());
		assertEquals("Checking", MainWindow.plannedTable.getValueAt(0, 1));
		assertEquals("Monthly", MainWindow.plannedTable.getValueAt(0, 3));
		AccountsFuturData data = forecast();
		// Only Checking is ticked at first, so the forecast has one group; test 2 ticks Savings to
		// get a second.
		assertEquals(1, data.groups.size());
		AccountGroup checking = data.groups.get(0);
		// One member per day of the 182-day horizon.
		assertEquals(182, checking.members.size());
		// today holds the opening 1500.00 less the two rents already due
		assertEquals(150000 - 2 * 80000, ((moneyview.account.DatedAmount) checking.members.get(0)).amount);
		// today, the first day, is ringed in red at the left edge of the chart
		GraphPanel graph = Gui.find(MainWindow.plannedPanel.detailPanel, GraphPanel.class);
		// Paints the chart off screen so its pixels can be inspected.
		BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.edt(() -> graph.paint(image.getGraphics()));
		int redX = -1;
		// Scans the columns from right to left, and each red pixel overwrites redX, so redX ends
		// as the leftmost red column.
		for (int x = image.getWidth() - 1; x >= 0; x--)
			for (int y = 0; y < image.getHeight(); y++) {
				Color c = new Color(image.getRGB(x, y));
				if (c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80) redX = x;
			}
		assertTrue(redX >= 60 && redX <= 80, "red at x=" + redX);
	}

	@Test
	@Order(2)
	void horizonAndAccountCheckboxesChangeTheForecast() throws Exception {
		Gui.click(MainWindow.period30Item);
		assertTrue(MainWindow.period30Item.isSelected() && !MainWindow.period182Item.isSelected());
		assertEquals(30, forecast().groups.get(0).members.size());
		// The Savings checkbox is the menu item right after reportPeriodIndex.
		JCheckBoxMenuItem savings = (JCheckBoxMenuItem) MainWindow.periodMenu.getItem(MainWindow.reportPeriodIndex + 1);
		Gui.click(savings);
		assertEquals(2, forecast().groups.size());
		Gui.click(MainWindow.refreshItem);
		// Refresh saves the files: the Savings tick is stored in its account file and the horizon
		// is stored in the planned file.
		assertTrue(Gui.read(new File(Gui.data(), "Savings.hmy")).contains("AGraphBills=true"));
		assertTrue(Gui.read(new File(Gui.data(), "plannedOp.hpmy")).contains("graphDays=30"));
	}

	@Test
	@Order(3)
	void addRefusesBadInputThenAddsAndSaves() throws Exception {
		Gui.messages.clear();
		// Handlers answer dialogs in order: each refused OK raises a message that Gui.ok
		// dismisses, the next handler fills the dialog again, and Cancel finally leaves without
		// adding anything.
		Gui.answer(d -> fill((PlannedItemDialog) d, "abc", TYPED.format(new java.util.Date())), Gui.ok(),
				d -> fill((PlannedItemDialog) d, "12.00", "99/99/2024"), Gui.ok(), Gui.press("Cancel"));
		Gui.click(Gui.button(MainWindow.plannedPanel, "Add"));
		// The refusals and the Cancel leave only the rent.
		assertEquals(1, PlannedOperation.operations.size());
		assertEquals("The amount is not a number.", Gui.messages.get(0));
		assertEquals("The date is not valid.", Gui.messages.get(1));

		// A valid amount and a date ten days ahead are accepted.
		Gui.answer(d -> fill((PlannedItemDialog) d, "12.00", inDays(TYPED, 10)));
		Gui.click(Gui.button(MainWindow.plannedPanel, "Add"));
		assertEquals(2, PlannedOperation.operations.size());
		Gui.click(MainWindow.refreshItem);
		// The new operation is saved under its payee once Refresh is clicked.
		assertTrue(Gui.read(new File(Gui.data(), "plannedOp.hpmy")).contains("PGym"));
	}

	/**
	 * Fills the add dialog as a Savings expense paid to Gym and clicks its own OK button.
	 */
	static void fill(PlannedItemDialog d, String amount, String date) {
		d.accountCombo.setSelectedItem("Savings");
		d.amountField.setText(amount);
		d.dateField.setText(date);
		d.payeeField.setText("Gym");
		d.expenseButton.setSelected(true);
		Gui.button(d, "OK").doClick();
	}

	@Test
	@Order(4)
	void editCellsAndPopupAdvanceCreateAndDelete() throws Exception {
		// The rent is still first in the list here.
		PlannedOperation rent = PlannedOperation.getOperation(0);
		// Column 6 holds the amount: typing -850.00 stores -85000.
		Gui.edt(() -> MainWindow.plannedTable.setValueAt("-850.00", 0, 6));
		assertEquals(-85000, rent.getAmount());
		// Escape drops what was typed in a cell opened by a second click
		Gui.edt(() -> {
			// The first call opens the cell; the second stands for the second click.
			MainWindow.plannedTable.editCellAt(0, 6);
			MainWindow.plannedTable.editCellAt(0, 6);
			((JTextField) MainWindow.plannedTable.getEditorComponent()).setText("-1.00");
			MainWindow.plannedTable.onEscape();
		});
		// The text typed before Escape was dropped.
		assertEquals(-85000, rent.getAmount());
		Gui.edt(() -> MainWindow.plannedTable.setValueAt("Weekly", 0, 3));
		// Column 3 holds the periodicity; Weekly is stored as 2, and the next line restores
		// Monthly so the steps below advance monthly.
		assertEquals(2, rent.getPeriodicity());
		Gui.edt(() -> MainWindow.plannedTable.setValueAt("Monthly", 0, 3));

		Gui.popup(MainWindow.plannedTable, 0, 0);
		Gui.click(PlannedItemPopupListener.skipItem); // advances to today
		// The date must be later than one day (86400000 ms) before now.
		assertTrue(rent.getDate().after(new java.util.Date(System.currentTimeMillis() - 86400000L)));

		// Keeps the due date so it can be compared with the created operation and with the
		// advanced rent.
		String due = DAY.format(rent.getDate());
		// The rent's row is looked up again instead of assuming row 0.
		Gui.popup(MainWindow.plannedTable, PlannedOperation.indexOfOperation(rent), 0);
		Gui.click(PlannedItemPopupListener.createItem); // creates the operation now and advances
		Account checking = Account.findAccount("Checking");
		assertEquals(2, checking.getBillCount());
		assertEquals(-85000, checking.getBill(1).getAmount());
		assertEquals(due, DAY.format(checking.getBill(1).getDate()));
		// After creating the operation, the rent has moved on to a later due date.
		assertFalse(due.equals(DAY.format(rent.getDate())));

		Gui.popup(MainWindow.plannedTable, PlannedOperation.indexOfOperation(rent), 0);
		Gui.answer(Gui.ok());
		Gui.click(PlannedItemPopupListener.deleteItem); // deletes after confirmation
		// Deleting the rent leaves only the Gym operation added in test 3.
		assertEquals(1, PlannedOperation.operations.size());
		assertEquals("Gym", PlannedOperation.getOperation(0).getPayee());
	}
}
