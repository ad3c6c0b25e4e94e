package moneyview.gui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JSplitPane;

/**
 * Listener listens for parent hierarchy events and restores the divider location as soon as
 * the pane is shown.
 */
final class DividerHierarchyListener implements HierarchyListener {

    private final JSplitPane pane;
    private final double dividerRatio;

    /**
     * Constructor initializes the listener with the saved ratio and remembers the JSplitPane.
     *
     * @param pane the split pane to restore
     * @param ratio the saved divider ratio
     */
    DividerHierarchyListener(JSplitPane pane, double ratio) {
        this.pane = pane;
        this.dividerRatio = ratio;
    }

    /**
     * When the pane gets shown, we remove the reference to this listener object,
     * so that it is not called again.
     * <p>We then call the restore method to set the divider's location.
     */
    @Override
    public final void hierarchyChanged(HierarchyEvent evt) {
        // Acts only when the showing state changed and the pane is now visible; other hierarchy
        // changes, or becoming hidden, leave the listener registered for a later event.
        if(((evt.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) && pane.isShowing()) {
            // Removed before applying, so the ratio is applied once.
            pane.removeHierarchyListener(this);
            PlannedItemsPanel.applyDividerLocation(pane, dividerRatio);
        }
    }
}
