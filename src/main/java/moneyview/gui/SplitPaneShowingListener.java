/*
 * Keeps a pane and a ratio fixed at construction and hands the actual restore to
 * HomePanel.restoreDivider.
 */
package moneyview.gui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JSplitPane;

/**
 * Restores the divider location once the split pane becomes showing,
 * then removes itself.
 */
final class SplitPaneShowingListener
    implements HierarchyListener
{
    private final JSplitPane splitPane;

    private final double dividerRatio;

    SplitPaneShowingListener(JSplitPane p_splitPane,
                             double p_dividerRatio)
    {
        this.splitPane = p_splitPane;
        this.dividerRatio = p_dividerRatio;
    }

    public final void hierarchyChanged(HierarchyEvent p_event)
    {
        // Both checks are needed: hierarchy events also fire for other changes, and
        // SHOWING_CHANGED fires on hiding too, so isShowing confirms the pane has just become
        // visible.
        if ((p_event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
            splitPane.isShowing())
        {
            // Removed first, so later show and hide cycles do not reset a divider the user has
            // since moved.
            splitPane.removeHierarchyListener(this);
            HomePanel.restoreDivider(splitPane, dividerRatio);
        }
    }

}
