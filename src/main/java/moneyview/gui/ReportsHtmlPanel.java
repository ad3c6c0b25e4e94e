/*
 * Report panel with a header row, holding a home button and a title, above a read-only HTML pane.
 * buildReport takes the start date from a number of days back. It asks Account for four
 * category-to-amount maps, gross and net, each with the flag true and false, and passes each map
 * to dataToHtmlTable. dataToHtmlTable writes a legend with amounts and palette colours and draws a
 * pie chart into an in-memory image. It stores that image in the document's image cache under an
 * invented URL, which the img tag then names. The home button and "homePage" links both lead to
 * MainWindow.showMainPanelItem.
 */
package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Dictionary;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.EditorKit;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.MoneyUtils;
import moneyview.gui.widget.PieChart;
import moneyview.locale.Language;

/**
 * Panel with request result in HTML.
 * 
 */

public class ReportsHtmlPanel extends JPanel {
	/** TAG for logging. */
	final static String TAG = ReportsHtmlPanel.class.getSimpleName();

	private MainWindow mainWindow;

	private JTextPane htmlPane;

	JButton homeButton;

	JLabel titleLabel;

	/**
	 * Same dictionary object as the document's imageCache property, so images put here are found
	 * by the HTML view when it resolves img sources.
	 */
	Dictionary imageCache = null;

	/**
	 * Default constructor.
	 * 
	 * @param mainWindow
	 *            parental window
	 */
	public ReportsHtmlPanel(final MainWindow mainWindow) {
		this.mainWindow = mainWindow;

		this.setLayout(new BorderLayout(0, 0));

		JPanel northPanel = new JPanel();
		JPanel innerPanel = new JPanel();

		northPanel.setLayout(new BorderLayout(0, 0));
		innerPanel.setLayout(new BorderLayout(0, 0));

		add(northPanel, BorderLayout.NORTH);

		// The button label is localized, and the home icon is scaled to 24x24 pixels before use.
		homeButton = new JButton(Language.getString("ReportsHtmlPanel.0"));
		Image image = GuiUtil.getImageIcon("home.png").getImage()
				.getScaledInstance(24, 24, Image.SCALE_SMOOTH);
		homeButton.setIcon(new ImageIcon(image));
		homeButton.addActionListener(new HomeButtonListener(this));

		innerPanel.add(homeButton, BorderLayout.WEST);
		northPanel.add(innerPanel, BorderLayout.WEST);
		innerPanel = new JPanel();
		innerPanel.setBackground(UiStyles.sandBeige);

		titleLabel = new JLabel();
		titleLabel.setForeground(Color.black);
		titleLabel.setFont(new Font("Sans Serif", Font.BOLD, 24));
		titleLabel.setText("  " + Language.getString("ReportsHtmlPanel.1"));

		image = GuiUtil.getImageIcon("piechart.png").getImage()
				.getScaledInstance(32, 32, Image.SCALE_SMOOTH);
		titleLabel.setIcon(new ImageIcon(image));
		innerPanel.add(titleLabel);
		northPanel.add(innerPanel, BorderLayout.CENTER);

		htmlPane = new JTextPane();

		// Installing the HTML editor kit makes setText parse markup. The pane stays non-editable
		// because Swing fires hyperlink events only for non-editable editor panes.
		EditorKit kit = htmlPane.getEditorKitForContentType("text/html");
		htmlPane.setEditable(false);
		htmlPane.setEditorKit(kit);

		htmlPane.addHyperlinkListener(new HyperlinkHandler(this));

		// Horizontal scrolling is turned off, so the report wraps to the visible width and only
		// scrolls vertically.
		JScrollPane jScrollPane = new JScrollPane(htmlPane,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		add(jScrollPane, BorderLayout.CENTER);

		// Chart images are served to the HTML view through the document's image cache
		try {
			// If the document already has an image cache it is reused; otherwise a new Hashtable
			// is created and attached to the document.
			imageCache = (Dictionary) htmlPane.getDocument().getProperty(
					"imageCache");
			if (imageCache == null) {
				imageCache = new Hashtable();
				htmlPane.getDocument().putProperty("imageCache", imageCache);
			}
		} catch (Exception e) {
			Log.error(TAG, "ReportsHtmlPanel(): " + e);
		}
	}

	/**
	 * Builds the report for the given period and displays it in the panel
	 * 
	 * @param days
	 *            number of days back from today covered by the report
	 */
	public final void buildReport(final int days) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<html><body bgcolor=\"#EEEEEE\"><center><table bgcolor=\"#EEEEEE\" border='0' font color=\"#494429\" vertical-align:middle>");

		// Today minus the given days, with the current time of day kept. For example, days = 30 on
		// 31 March gives 1 March.
		Calendar fromDate = new GregorianCalendar();
		fromDate.add(Calendar.DAY_OF_MONTH, -days);
		// Each section passes its own URL, so the four charts sit under separate cache keys. Thin
		// grey single-cell rows separate the sections.
		sb.append(dataToHtmlTable(
				Account.getCategoriesByGrossAmounts(fromDate.getTime(), true),
				"http://grossExpenses.img",
				Language.getString("ReportsHtmlPanel.14")));
		sb.append("<tr bgcolor=\"#666666\"><td></td></tr>");

		sb.append(dataToHtmlTable(
				Account.getCategoriesByGrossAmounts(fromDate.getTime(), false),
				"http://grossIncomes.img", Language.getString("ReportsHtmlPanel.16")));
		sb.append("<tr bgcolor=\"#666666\"><td></td></tr>");

		sb.append(dataToHtmlTable(
				Account.getCategoriesByNetAmounts(fromDate.getTime(), true),
				"http://calculatedExpenses.img",
				Language.getString("ReportsHtmlPanel.18")));
		sb.append("<tr bgcolor=\"#666666\"><td></td></tr>");

		sb.append(dataToHtmlTable(
				Account.getCategoriesByNetAmounts(fromDate.getTime(), false),
				"http://calculatedIncomes.img",
				Language.getString("ReportsHtmlPanel.20")));

		// Closing explanation block, built from localized fragments with the account-type labels
		// and the "Other" category name inserted between them.
		sb.append("<tr><td></td><td>");
		sb.append("<font size=\"6\"><u>"
				+ Language.getString("ReportsHtmlPanel.23")
				+ "</u> : </font><br>"
				+ Language.getString("ReportsHtmlPanel.25")
				+ Language.getString("ACCOUNT_TYPE_BANK_LABEL")
				+ ", "
				+ Language.getString("ACCOUNT_TYPE_CASH_LABEL")
				+ Language.getString("ReportsHtmlPanel.29")
				+ Language.getString("ACCOUNT_TYPE_CREDITCARD_LABEL") + ".<br>");

		sb.append(Language.getString("ReportsHtmlPanel.32")
				+ Language
						.getString("MainWindow.192")
				+ "'.<br>");

		sb.append(Language.getString("ReportsHtmlPanel.35") + "<br>");

		sb.append(Language.getString("ReportsHtmlPanel.37") + "<br>");

		sb.append(Language.getString("ReportsHtmlPanel.39") + Language.getString("Other")
				+ "'.<br><br>");

		sb.append("<font size=\"6\"><u>"
				+ Language.getString("ReportsHtmlPanel.44")
				+ "</u> : </font><br>"
				+ Language.getString("ReportsHtmlPanel.46")
				+ Language.getString("ACCOUNT_TYPE_BANK_LABEL")
				+ ", "
				+ Language.getString("ACCOUNT_TYPE_CASH_LABEL")
				+ Language.getString("ReportsHtmlPanel.50")
				+ Language.getString("ACCOUNT_TYPE_CREDITCARD_LABEL") + ".<br>");

		sb.append(Language.getString("ReportsHtmlPanel.53")
				+ Language
						.getString("MainWindow.192")
				+ "'.<br>");

		sb.append(Language.getString("ReportsHtmlPanel.56") + "<br>");

		sb.append(Language.getString("ReportsHtmlPanel.58") + "<br>");

		sb.append(Language.getString("ReportsHtmlPanel.60") + "<br>");

		sb.append(Language.getString("ReportsHtmlPanel.62") + Language.getString("Other")
				+ "'.<br>");

		// End
		sb.append("</td></tr>");

		sb.append("</table></center></body></html>");
		// All four charts are put in the cache while the string is built, before the page is set,
		// so each img tag finds its image.
		htmlPane.setText(sb.toString());
	}

	/**
	 * Returns the table rows for one report section. Keys are category strings and values are Long
	 * amounts, as the casts below require.
	 */
	private String dataToHtmlTable(Map data, String imageName, String label) {
		final StringBuilder sb = new StringBuilder();
		sb.append("<tr><td><font size=\"6\">" + label + "</font></td></tr>");
		sb.append("<tr bgcolor=\"#EEEEEE\"><td>");

		// With fewer than two entries, for example a single category, only the "no data" message
		// is written: no legend, no chart and no total.
		if (data.size() < 2) {
			sb.append("<center><h2><br><br><br>"
					+ Language.getString("ReportsHtmlPanel.3") + "</h2></center>");
			return sb.toString(); // return if no data for chart
		}

		sb.append("<table border='0' font color=\"#494429\">");

		long totalAmount = 0;
		int i = 0;

		// Map iteration order sets both the row order and the colour: the i-th entry gets
		// UiStyles.chartPalette[i], so the palette needs at least as many colours as there are
		// entries.
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();

			sb.append("<tr><td width=\"250\"><b><font size=\"4\">"
					+ MoneyUtils.displayCategory((String) entry.getKey())
					+ "</font></b></td>");
			sb.append("<td width=\"100\"><b>"
					+ GuiUtil.formatAmountHtml(((Long) entry.getValue())
							.longValue()) + "</b></td>");
			sb.append("<td width=\"32\" bgcolor=\"#"
					+ GuiUtil.colorToHex(UiStyles.chartPalette[i])
					+ "\">&nbsp;&nbsp;</td>");
			i++;
			sb.append("</tr>");

			// The total is the plain sum of the values. For example, 1500 and 2500 give 4000,
			// which is formatted for the total line.
			totalAmount += ((Long) entry.getValue()).longValue();
		}

		try {
			// A 400x400 pixel chart, drawn on RGB 238,238,238, which is the same grey as the
			// page's #EEEEEE background.
			BufferedImage pieImage = new BufferedImage(400, 400,
					BufferedImage.TYPE_INT_RGB);
			PieChart.drawPie(pieImage.getGraphics(), new Rectangle(0, 0, 400,
					400), data, new Color(238, 238, 238));

			// The cache key must be the same URL as the img src written below. A malformed name is
			// logged and no chart is stored, but the tag is still written.
			imageCache.put(new URL(imageName), pieImage);
		} catch (MalformedURLException mue) {
			Log.error(TAG, "dataToHtmlTable(): " + mue);
		}

		// Closes the legend table, so the chart and the total line share the second cell of the
		// section's row.
		sb.append("</table></td><td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\""
				+ imageName + "\">");

		sb.append("<b><font size=\"4\">" + Language.getString("ReportsHtmlPanel.2")
				+ " " + GuiUtil.formatAmountHtml(totalAmount) + "</font></b>");

		sb.append("</td></tr>");
		return sb.toString();
	}
}
