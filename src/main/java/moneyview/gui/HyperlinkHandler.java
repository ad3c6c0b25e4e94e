/*
 * Listens for activated links in the report HTML pane. It splits the link URL on "/", and for each
 * segment equal to "homePage" it clicks MainWindow.showMainPanelItem.
 */
package moneyview.gui;

import java.util.StringTokenizer;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import moneyview.Log;

final class HyperlinkHandler implements HyperlinkListener {
	final ReportsHtmlPanel owner;

	HyperlinkHandler(final ReportsHtmlPanel reportsHtmlPanel) {
		this.owner = reportsHtmlPanel;
	}

	@Override
	public final void hyperlinkUpdate(final HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Concatenating with "" turns a null URL into the text "null", which has no
				// matching segment, so nothing is clicked.
				StringTokenizer st = new StringTokenizer(e.getURL() + "", "/");
				while (st.hasMoreTokens()) {
					final String next = st.nextToken();
					if (next.equals("homePage"))
						MainWindow.showMainPanelItem.doClick();
				}
			} catch (Exception ex) {
				Log.error(ReportsHtmlPanel.TAG,
						"HTMLListener.hyperlinkUpdate: " + ex);
				ex.printStackTrace();
			}
		}
	}
}
