package moneyview.gui;

/** 
 *  Thread that calls {@code PlannedItemsPanel.updateChart()} to restore
 *  the split pane layout outside of the calling thread.
 */
final class LayoutRestoreThread extends Thread {

    final PlannedItemsPanel owner;

    LayoutRestoreThread(PlannedItemsPanel pip) {
        owner = pip;
    }

    /**
     * Set the drag bar in the split pane to the stored location.
     */
    @Override
    public final void run() {
        // The restore runs on this new thread, not on the caller's thread.
        PlannedItemsPanel.updateChart(MainWindow.plannedPanel);
    }
}
