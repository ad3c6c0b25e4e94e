package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Transaction;

/**
 * Action listener to de-assign a candidate split bookig line
 * from its transfer account entry.
 *
 */
final class ClearSplitListener implements ActionListener {
    final AItemTableCellEditor owner;
    private final long tod;
    private final Transaction tx;
    
    ClearSplitListener(final AItemTableCellEditor owner, long tod, Transaction tx) {
        this.owner = owner;
        this.tod = tod;
        this.tx = tx;
    }
    
    /**
     * Stop editing the cell and keep the opened split's contents unchanged, just remove
     * the transfer booking.
     *
     * @param evt
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Eat mouse clicks being to close to the GUI build-up
        if (System.currentTimeMillis() < (tod + 500)) {
            return;
        }
        owner.fireEditingStopped();
        // Only the link is dropped; the transaction's own fields stay unchanged and the former
        // transfer is not added to the account.
        tx.setTransfer(null);
    }
}
