package moneyview.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Listener listens for resizing events and restores the divider location as soon as
 * the pane is resized the first time.
 */
final class DividerResizeListener extends ComponentAdapter {

    private final JSplitPane pane;
    /**
     * Proportion of the pane's size, passed unchanged to applyDividerLocation.
     */
    private final double dividerRatio;

    /**
     * Constructor initializes the listener with the saved ratio and remembers the JSplitPane.
     *
     * @param pane the split pane to restore
     * @param ratio the saved divider ratio
     */
    DividerResizeListener(JSplitPane pane, double ratio) {
        this.pane = pane;
        this.dividerRatio = ratio;
    }

    /**
     * On resizing the pane, we remove the reference to this listener object,
     * so that it is not called again to resize it.
     * <p>We then call the restore method to set the divider's location.
     */
    @Override
    public final void componentResized(ComponentEvent evt) {
        // Removed first, so only the first resize applies the ratio and later resizes keep the
        // user's divider position.
        pane.removeComponentListener(this);
        PlannedItemsPanel.applyDividerLocation(pane, dividerRatio);
    }
}
