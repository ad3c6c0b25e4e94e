/*
 * Builds the panel that shows one account's items above a balance graph. A toolbar with home, add
 * and shortcut buttons and a title label sit on top, and a vertical split pane holds the item
 * table and a content panel below it. The toolbar buttons receive their action objects from here.
 * Any change to the account ends in refreshGraph, which queues graph building on the event
 * dispatch thread. updateGraph then swaps a fresh GraphPanel into contentPanel.
 */
package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import moneyview.Log;
import moneyview.gui.widget.GraphPanel;
import moneyview.locale.Language;
import moneyview.account.AccountsFuturData;
import moneyview.account.DatedAmount;
import moneyview.account.MoneyUtils;

public class HomePanel extends JPanel {

	static final String TAG = HomePanel.class.getSimpleName();
	JSplitPane splitPane;
	JPanel contentPanel;
	/**
	 * Fraction of the split pane's height given to the item table; with a 500 pixel tall pane the
	 * divider lands at 400.
	 */
	float dividerRatio = 0.8f;
	JButton homeButton;
	JLabel titleLabel;
	
	public HomePanel(final ItemTable tableView){
		setLayout(new BorderLayout(0, 0));
		JPanel panel_1 = new JPanel();
		JPanel panel_2 = new JPanel();
		panel_1.setLayout(new BorderLayout(0, 0));
		panel_2.setLayout(new BorderLayout(0, 0));
		add(panel_1, BorderLayout.NORTH);
		// Toolbar icons are scaled to 24 pixels high; the shortcut icon is made 41 wide to keep
		// its wider shape.
		homeButton = new JButton(Language.getMessage("ItemsPanel.0"));
		homeButton.setIcon(new ImageIcon(GuiUtil.getImageIcon("home.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH)));
		homeButton.addActionListener(new HomeButtonAction(this, tableView));
		panel_2.add(homeButton, BorderLayout.WEST);
		JButton addButton = new JButton(Language.getMessage("ItemsPanel.2"));
		addButton.setIcon(new ImageIcon(GuiUtil.getImageIcon("plus.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH)));
		addButton.addActionListener(new AddItemAction(this, tableView));
		panel_2.add(addButton, BorderLayout.CENTER);
		panel_1.add(panel_2, BorderLayout.WEST);
		JButton shortcutButton = new JButton(Language.getMessage("ItemsPanel.5"));
		shortcutButton.setIcon(new ImageIcon(GuiUtil.getImageIcon("bbook.png").getImage().getScaledInstance(41, 24, Image.SCALE_SMOOTH)));
		shortcutButton.addActionListener(new ShortcutButtonAction(this));
		panel_2.add(shortcutButton, BorderLayout.EAST);
		panel_1.add(panel_2, BorderLayout.WEST);
		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(UiStyles.lightLavender);
		titlePanel.setForeground(Color.white);
		// The label starts without text; only the 32 pixel account type icon is set here.
		titleLabel = new JLabel();
		titleLabel.setForeground(Color.black);
		titleLabel.setFont(new Font("Sans Serif", Font.BOLD, 24));
		titleLabel.setIcon(new ImageIcon(GuiUtil.getAccountTypeIcon("Bank").getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
		titlePanel.add(titleLabel);
		panel_1.add(titlePanel, BorderLayout.CENTER);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JScrollPane itemsScrollPane = new JScrollPane(tableView);
		splitPane.setTopComponent(itemsScrollPane);
		splitPane.setBottomComponent(contentPanel);
		add(splitPane);
	        	        	        	        	        	        	        	        	        	        	        	        
	    // Applies the ratio now or defers it, then registers an ancestor listener bound to this
	    // panel.
	    restoreDivider(splitPane,dividerRatio);
	    addAncestorListener(new SplitPaneAncestorListener(this));

	}

	// sets the divider ratio as soon as the split pane is showing and has a size
	public static JSplitPane restoreDivider(JSplitPane splitPane, double ratio) {
	    // A ratio only makes sense once the pane has a real size, so a hidden pane waits for a
	    // hierarchy change and a visible but zero-sized pane waits for its first resize.
	    if (!splitPane.isShowing()) {
	        splitPane.addHierarchyListener(new SplitPaneShowingListener(splitPane,ratio));
	    } else if (splitPane.getWidth()>0 && splitPane.getHeight()>0) {
	    	splitPane.setDividerLocation(ratio);
	    } else {
	        splitPane.addComponentListener(new SplitPaneResizeOnceListener(splitPane,ratio));
	    }
	    return splitPane;
	}

	final public void refreshGraph(String type) {
		// Graph building is queued with invokeLater, so the caller returns at once and the Swing
		// components are touched on the event dispatch thread.
		SwingUtilities.invokeLater(new WorkerThread(this, type));
	}

	/**
	 * A null type builds the default graph: the balance history from midnight four months ago until
	 * now, plus a forecast of 30 days from tomorrow. Any other type is passed to GraphPanel as is.
	 */
	static void updateGraph(HomePanel homePanel, String type) {
		// Stays null if building the default graph fails, so the old graph remains on screen.
		GraphPanel graph = null;
		if (type != null) {
			graph = new GraphPanel(type);
		} else {
			try {
				// from midnight four months ago until now
				GregorianCalendar from = new GregorianCalendar();
				from.setTimeInMillis(System.currentTimeMillis());
				from.set(Calendar.HOUR_OF_DAY, 0);
				from.set(Calendar.MINUTE, 0);
				from.set(Calendar.SECOND, 0);
				// Example: run on 15 June at 14:30, the history starts on 15 February at 00:00.
				from.add(Calendar.MONTH, -4);
				List<DatedAmount> history = MoneyUtils.buildBalanceHistory(AccountStack.getCurrentAccount(), from.getTime(), new Date());
				// The forecast is built for the current account's name only.
				AccountsFuturData forecast = MoneyUtils.buildProjectionFrom(new String[]{AccountStack.getCurrentAccount().name}, 30, true);
				graph = new GraphPanel(history, forecast);
			} catch (Exception e) {
				// Any failure while building history or forecast is logged and does not reach the
				// caller.
				Log.error(TAG, "updateGraph(): " + e.toString());
			}
		}
		if (graph != null) {
			// The previous graph is removed before the new one is added, and validate and repaint
			// make the layout change show.
			homePanel.contentPanel.removeAll();
			homePanel.contentPanel.add(graph);
			homePanel.contentPanel.validate();
			homePanel.contentPanel.repaint();
		}
	}
}
