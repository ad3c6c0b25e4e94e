/*
 * Shows a modal month calendar and records the day the user clicks. The constructor builds a 7x7
 * button grid: the first row holds weekday headers and the other 42 buttons hold day numbers. The
 * previous and next listeners shift the shared calendar field and call updateDisplay to redraw.
 * Because the dialog is modal and the constructor ends with setVisible(true), construction blocks
 * until a day click or Escape disposes it. getSelectedDate then turns selectedDayText into a
 * short-format date string, or null.
 */
package moneyview.gui.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import moneyview.account.MoneyUtils;
import moneyview.gui.GuiUtil;
import moneyview.gui.ItemViewCallbacks;
import moneyview.gui.UiStyles;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

public class DateChooser extends JDialog implements ItemViewCallbacks {
	
	private static final String
	className = DateChooser.class.getSimpleName();
	
	public static final String title = Language.getMessage("DateChooser.0");
	/**
	 * The sel fields are fixed from the initial date and the today fields from the clock at
	 * construction. Months are Calendar's 0-based MONTH values.
	 */
	int selMonth, selYear, selDay, todayMonth, todayYear, todayDay;
	
	/**
	 * The month on display; the navigation listeners move it, and getSelectedDate takes its year
	 * and month.
	 */
	Calendar calendar = null;
	JLabel monthLabel = new JLabel("", JLabel.CENTER);
	
	/**
	 * 42 day cells: the first day lands at index 7 to 13 and at most 31 days follow, so the last
	 * index is at most 43 of the 49 buttons.
	 */
	final static int DAYS_LIMIT_MAX = 42;
	
	/**
	 * Stays empty unless a non-empty day cell is clicked; getSelectedDate returns null while it is
	 * empty.
	 */
	String selectedDayText = "";
	JButton[] dayButtons = new JButton[DAYS_LIMIT_MAX + 7];
	/**
	 * Locale from the preferences; it drives the weekday header names and the month label format.
	 */
	Locale locale = MoneyUtils.parseLocale(Preferences.getStringProperty("hmy.locale"));
	
	public void setVisible(final boolean b) {
		
		if (b) {
			KeyboardMainListener.addCurrentListener(this);
			addWindowListener(new DateChooserWindowListener(this, this));
		}
		
		super.setVisible(b);
	}
	
	/**
	 * Closes without touching selectedDayText, so the caller gets null from getSelectedDate.
	 */
	public final void onEscape() {
		dispose();
	}
	public final void onEnter() { }
	public final void onDelete() { }
	
	
	public DateChooser(final JFrame frame, final Date initialDate) {
		
		super(frame, title, true);
		setIconImage(GuiUtil.getImageIcon("calendar.png").getImage());
		
		// selected day, month and year
		calendar = Calendar.getInstance();
		calendar.setTime(initialDate);
		selMonth = calendar.get(Calendar.MONTH);
		selYear = calendar.get(Calendar.YEAR);
		selDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		// current date, month and year
		Calendar calToday = Calendar.getInstance();
		calToday.setTime(new Date());
		todayMonth = calToday.get(Calendar.MONTH);
		todayYear = calToday.get(Calendar.YEAR);
		todayDay = calToday.get(Calendar.DAY_OF_MONTH);
		
		// getShortWeekdays is indexed by Calendar.SUNDAY (1) to SATURDAY (7), so the headers run
		// Sunday first, matching the DAY_OF_WEEK offset in updateDisplay.
		String weekdNames[] = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		
		// center panel - for day buttons
		JPanel centerPanel = new JPanel(new GridLayout(7, 7));
		centerPanel.setPreferredSize(new Dimension(480, 160));
		centerPanel.setBackground(Color.lightGray);
		
		// add days of week button labels
		for (int i = 0; i < dayButtons.length; i++) {
			dayButtons[i] = new JButton();
			dayButtons[i].setFocusPainted(false);
			
			// day buttons greater than index 6
			if (i > 6) {
				dayButtons[i].setBackground(Color.gray);
				dayButtons[i].addActionListener(new DayButtonListener(this, i));
			}
			
			if (i < 7) {
				dayButtons[i].setBackground(Color.white);
				dayButtons[i].setForeground(Color.red);
				dayButtons[i].setFont(UiStyles.tahomaBold11);
				dayButtons[i].setText(weekdNames[i + 1]); // index 0 of the weekday names is empty
			}
			
			centerPanel.add(dayButtons[i]);
		}
		
		// south panel - for forward and backward buttons for moving between years and months
		JPanel southPanel = new JPanel(new GridLayout(1, 3));
		
		JPanel previousPanel = new JPanel(new GridLayout(1, 2));
		
		// previous year button
		JButton previousYear = new JButton("<html>&#9668;&#9668;</html>");
		previousYear.setFont(UiStyles.tahomaBold12);
		previousYear.addActionListener(new PreviousYearListener(this));
		
		// previous month button
		JButton previousMonth = new JButton("<html>&#9668;</html>");
		previousMonth.setFont(UiStyles.tahomaBold12);
		previousMonth.addActionListener(new PreviousMonthListener(this));
		
		previousPanel.add(previousYear);
		previousPanel.add(previousMonth);
		
		southPanel.add(previousPanel);
		southPanel.add(monthLabel);
		
		// next month button
		JButton nextMonth = new JButton("<html>&#9658;</html>");
		nextMonth.setFont(UiStyles.tahomaBold12);
		nextMonth.addActionListener(new NextMonthListener(this));
		
		// next year button
		JButton nextYear = new JButton("<html>&#9658;&#9658;</html>");
		nextYear.setFont(UiStyles.tahomaBold12);
		nextYear.addActionListener(new NextYearListener(this));
		
		JPanel nextPanel = new JPanel(new GridLayout(1, 2));
		nextPanel.add(nextMonth);
		nextPanel.add(nextYear);
		
		southPanel.add(nextPanel);
		
		// add panels to main panel
		add(centerPanel, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
		
		pack();
		setLocationRelativeTo(frame);
		
		// Fills the grid before the blocking setVisible below.
		updateDisplay();
		
		setVisible(true);
	}
	
	/** Method to update the display when month or year has changed */
	public final void updateDisplay() {
		
		// clear all the day buttons
		for (int i = 7; i < dayButtons.length; i++) {
			// Resets only the 42 day cells; the header row at indices 0 to 6 keeps its text and
			// colours.
			dayButtons[i].setText("");
			dayButtons[i].setBackground(Color.gray);
		}
		
		SimpleDateFormat formatDate = new SimpleDateFormat(Language.getMessage("DateChooser.7"), locale);
		
		// determine first day of week for month's calendar and display calendar
		Calendar tempCal = Calendar.getInstance();
		// Day 1 of the displayed month; its weekday sets where the grid starts and its maximum
		// gives the month's length.
		tempCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		int firstOffset = tempCal.get(Calendar.DAY_OF_WEEK);
		int dayCount = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// Example: a month starting on Wednesday has DAY_OF_WEEK 4, so buttonNumber is 11 and day
		// 1 goes to index 10. That is the fourth cell of the second row, under the Wednesday
		// header at index 3.
		int buttonNumber = 7 + firstOffset;
		
		for (int i = 1; i <= dayCount; i++, buttonNumber++) {
			dayButtons[buttonNumber - 1].setText(String.valueOf(i));
			
			// highlight today
			if (calendar.get(Calendar.YEAR) == todayYear
					&& calendar.get(Calendar.MONTH) == todayMonth && i == todayDay) {
				// The today colour wins when today is also the selected day.
				dayButtons[buttonNumber - 1].setBackground(UiStyles.aquaMint);
			
			// highlight selected date
			} else if (calendar.get(Calendar.YEAR) == selYear && calendar.get(Calendar.MONTH) == selMonth && i == selDay) {
				dayButtons[buttonNumber - 1].setBackground(UiStyles.yellow);
				
			// highlight default
			} else {
				dayButtons[buttonNumber - 1].setBackground(Color.lightGray);
			}
		}
		
		// set month and year
		monthLabel.setFont(UiStyles.tahomaBold12);
		// The label pattern comes from a localized message and is formatted in the preference
		// locale.
		monthLabel.setText(formatDate.format(tempCal.getTime()));
		setTitle(title + " : " + formatDate.format(tempCal.getTime()));
	}
	
	public final String getSelectedDate() {
		
		if (selectedDayText.equals("")) {
			return null;
		} else {
			Calendar tempCal = Calendar.getInstance();
			// Combines the displayed month, which may have been navigated away from the initial
			// date, with the clicked day number.
			tempCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					Integer.parseInt(selectedDayText)); // set up calendar properly
			
			return MoneyUtils.getShortDateFormat().format(tempCal.getTime());
		}
	}
}
