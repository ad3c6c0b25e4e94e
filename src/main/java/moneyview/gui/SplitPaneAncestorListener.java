/*
 * Saves HomePanel's split divider position as a fraction of the pane height when the pane leaves
 * the visible hierarchy, and reapplies that fraction when it comes back.
 */
package moneyview.gui;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import moneyview.Log;

final class SplitPaneAncestorListener
    implements AncestorListener
{
    final HomePanel owner;

    SplitPaneAncestorListener(HomePanel p_owner)
    {
        owner = p_owner;
    }

    public final void ancestorAdded(AncestorEvent p_event)
    {
        Log.verbose(HomePanel.TAG,
                     "addAncestorListener.ancestorAdded: set divider location="
                             + owner.dividerRatio);
        // The ratio goes to setDividerLocation(double), which treats it as a proportion of the
        // pane's size rather than as pixels.
        owner.splitPane.setDividerLocation(owner.dividerRatio);
    }

    public final void ancestorRemoved(AncestorEvent p_event)
    {
        // A height of 0 would give Infinity or NaN, so the previous ratio is kept. For example, a
        // divider at 300 in a height of 600 saves 0.5.
        if (owner.splitPane.getHeight() > 0)
        {
            owner.dividerRatio = (float) owner.splitPane.getDividerLocation()
                                 / owner.splitPane.getHeight();
            Log.verbose(HomePanel.TAG,
                         "addAncestorListener.ancestorAdded: save divider location="
                                 + owner.dividerRatio);
        }
    }

    public final void ancestorMoved(AncestorEvent p_event)
    {
        // Do nothing.
    }

}
