/*
 * Screen for planned operations: a top bar with home and add buttons and a title, above a vertical
 * split pane with the planned table on top and a detail panel below. updateChart fills the detail
 * panel with a projection graph of the accounts that report isGraphBills, plus a colored legend of
 * the chart's groups. refresh queues a LayoutRestoreThread on the event dispatch thread, and
 * listeners attached here keep the divider at its ratio once the pane is shown and sized.
 */
package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.AccountGroup;
import moneyview.account.AccountsFuturData;
import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.gui.widget.GraphPanel;
import moneyview.locale.Language;

public
class PlannedItemsPanel extends JPanel {

    static final String TAG = PlannedItemsPanel.class.getSimpleName();

    JSplitPane splitPane;
    JPanel detailPanel;
    JPanel summaryPanel;
	/**
	 * Fraction of the split pane's height given to the table above the divider.
	 */
	float splitRatio = 0.40F;

    JButton homeButton;
    JLabel titleLabel;


	/**
	 * A proportional divider location only works once the pane has a real size, so the ratio is
	 * applied at once only when the pane is showing with a non-zero width and height; otherwise a
	 * DividerResizeListener or, if the pane is not yet showing, a DividerHierarchyListener is
	 * registered with the same ratio. Returns the same pane.
	 */
	public static
	JSplitPane applyDividerLocation(JSplitPane pane, final double ratio) {
    if (pane.isShowing()) {
    	if (pane.getWidth() > 0 && pane.getHeight() > 0) {
    		pane.setDividerLocation(ratio);
    	}
    	else {
    		pane.addComponentListener(new DividerResizeListener(pane, ratio));
    	}
    }
    else {
    	pane.addHierarchyListener(new DividerHierarchyListener(pane, ratio));
    }
    return pane;
	}

	public
	PlannedItemsPanel(final PlannedItemTable table)
	{
   		setLayout(new BorderLayout(0, 0));
    	JPanel barPanel = new JPanel();
    	JPanel menuPanel = new JPanel();

    	barPanel.setLayout(new BorderLayout(0, 0));
    	menuPanel.setLayout(new BorderLayout(0, 0));

    	add(barPanel, BorderLayout.NORTH);

        homeButton = new JButton(Language.getMessage("PlannedItemsPanel.0"));
        homeButton.setIcon(
        		new ImageIcon(
        			GuiUtil.getImageIcon("home.png")
        				.getImage()
        				.getScaledInstance(24, 24, Image.SCALE_SMOOTH)));
        // The home and add listeners both get the table, for keyboard unregistering and for firing
        // data changes.
        homeButton.addActionListener(new HomeButtonListener2(this, table));
        menuPanel.add(homeButton, BorderLayout.WEST);

        JButton addButton = new JButton(Language.getMessage("PlannedItemsPanel.2"));
        addButton.setIcon(
        		new ImageIcon(
        			GuiUtil.getImageIcon("plus.png")
        				.getImage()
        				.getScaledInstance(24, 24, Image.SCALE_SMOOTH)));
        addButton.addActionListener(new AddPlannedItemListener(this, table));
        menuPanel.add(addButton, BorderLayout.CENTER);
        barPanel.add(menuPanel, BorderLayout.WEST);

        JPanel titlePanel = new JPanel();
        titlePanel.setBackground(UiStyles.darkMaroon);
        titlePanel.setForeground(Color.WHITE);
    	titleLabel = new JLabel();
    	titleLabel.setForeground(Color.WHITE);
    	titleLabel.setFont(new Font("Sans Serif", Font.BOLD, 24));
    	titleLabel.setText("  " + Language.getMessage("PlannedItemsPanel.6"));
        titleLabel.setIcon(
        		new ImageIcon(
        			GuiUtil.getImageIcon("planning.png")
        				.getImage()
        				.getScaledInstance(64, 32, Image.SCALE_SMOOTH)));
        titlePanel.add(titleLabel);
        barPanel.add(titlePanel, BorderLayout.CENTER);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		detailPanel = new JPanel();
		detailPanel.setLayout(new BorderLayout(0, 0));

        // Table panel.
        JScrollPane tableScroll = new JScrollPane(table);
        splitPane.setTopComponent(tableScroll);

		splitPane.setBottomComponent(detailPanel);
		this.add(splitPane);
		applyDividerLocation(splitPane, splitRatio);

		// The listener receives this panel, so it can reach its split pane.
		addAncestorListener(new DividerAncestorListener(this));
	}

    /**
     * invokeLater runs the LayoutRestoreThread on the event dispatch thread after the current
     * event has been handled, so callers may invoke this from inside a listener.
     */
    public final void refresh() {
    	SwingUtilities.invokeLater(new LayoutRestoreThread(this));
    }

    /** Rebuilds the chart of the active accounts and its legend in the detail panel. */
    static void updateChart(PlannedItemsPanel panel) {
        AccountsFuturData chartData = null;
        try {
            // The array is sized for every account but filled only with graphed ones, so any
            // unused slots stay null at the end; with 3 accounts of which 2 are graphed it holds
            // two names and one null.
            String[] accountNames = new String[Account.accounts.size()];
            int i = 0;
            for (Account account : Account.accounts) {
                if (account.isGraphBills()) {
                    accountNames[i++] = account.name;
                }
            }
            chartData = MoneyUtils.buildProjection(accountNames, PlannedOperation.getGraphDays());
        } catch (Exception e) {
            Log.error(TAG, e.toString());
        }
        if (chartData != null) {
            panel.detailPanel.removeAll();
            panel.detailPanel.setLayout(new BorderLayout());
            panel.summaryPanel = new JPanel();
            panel.summaryPanel.setBackground(Color.white);
            int i = 0;
            for (AccountGroup series : chartData.groups) {
                // A "~" label separates each legend entry from the one before it.
                if (i > 0) {
                    JLabel separator = new JLabel("~");
                    separator.setForeground(Color.black);
                    panel.summaryPanel.add(separator);
                }
                JLabel seriesLabel = new JLabel(series.name);
                // Colors cycle through the palette: with a palette of 4 colors, the fifth group
                // reuses the first color.
                seriesLabel.setForeground(UiStyles.chartPalette[i++ % UiStyles.chartPalette.length]);
                panel.summaryPanel.add(seriesLabel);
            }
            panel.detailPanel.add(panel.summaryPanel, BorderLayout.NORTH);
            panel.detailPanel.add(new GraphPanel(chartData));
            // validate and repaint are needed because components were removed and added on a
            // container that may already be on screen.
            panel.detailPanel.validate();
            panel.detailPanel.repaint();
        }
    }

}
