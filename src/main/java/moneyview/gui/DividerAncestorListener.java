package moneyview.gui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import moneyview.Log;

/**
 * Listener that stores and restores the drag bar position of the split pane
 * that burries the account transactions table.
 */
final class DividerAncestorListener implements AncestorListener {

    /**
     * Panel whose splitPane and splitRatio this listener reads and writes; the ratio is kept on
     * the panel so it survives while the pane is detached.
     */
    final PlannedItemsPanel owner;

    /**
     * Constructor has a reference to the owning {@code PlannedItemsPanel}.
     *
     * @param pip the owning panel
     */
    DividerAncestorListener(PlannedItemsPanel pip) {
        owner = pip;
    }

    /**
     * When the split pane is added to its ancestors, set it's divider location
     * to the stored value.
     */
    @Override
    public final void ancestorAdded(AncestorEvent evt) {
        Log.debug(PlannedItemsPanel.TAG, "addAncestorListener.ancestorAdded: set divider location=" + owner.splitRatio);
        // A float ratio selects the proportional setDividerLocation(double) overload, so 0.25 puts
        // the bar at a quarter of the pane, not at pixel 0.
        owner.splitPane.setDividerLocation(owner.splitRatio);
    }

    /**
     * When the split pane is removed from its ancestors, store it's divider location
     * for later use to restore the drag bar position.
     */
    @Override
    public final void ancestorRemoved(AncestorEvent evt) {
        // A pane of zero height would divide by zero, so the previous ratio is kept instead.
        if (owner.splitPane.getHeight() > 0) {
            // Example: a divider at 150 in a 600 pixel high pane stores 0.25.
            owner.splitRatio = (float) owner.splitPane.getDividerLocation() / (float) owner.splitPane.getHeight();
            Log.debug(PlannedItemsPanel.TAG, "addAncestorListener.ancestorAdded: save divider location=" + owner.splitRatio);
        }
    }

    /**
     * Method needed by the {@link javax.swing.event.AncestorListener}
     * interface, but it does nothing when the split pane is just moved.
     */
    @Override
    public final void ancestorMoved(AncestorEvent evt) {
    }
}
