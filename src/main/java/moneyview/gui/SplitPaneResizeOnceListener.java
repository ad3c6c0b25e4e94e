/*
 * Restores a split pane's divider from a fixed ratio on the first resize event, then stops
 * listening.
 */
package moneyview.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

final class SplitPaneResizeOnceListener
    extends ComponentAdapter
{
    private final JSplitPane splitPane;

    private final double dividerRatio;

    SplitPaneResizeOnceListener(JSplitPane p_splitPane,
                                double p_dividerRatio)
    {
        this.splitPane = p_splitPane;
        this.dividerRatio = p_dividerRatio;
    }

    public final void componentResized(ComponentEvent p_event)
    {
        // The listener is removed before the restore, so later resize events, including any the
        // restore causes, do not apply the ratio again.
        splitPane.removeComponentListener(this);
        HomePanel.restoreDivider(splitPane, dividerRatio);
    }

}
