package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Transaction;

/**
 * Action listener to confirm the operation is real and to clear the operation.
 *
 */
final class ClearEntryListener implements ActionListener {
    final AItemTableCellEditor owner;
    /**
     * Editor build time in milliseconds. Example: built at 1000, a click at 1400 is dropped and
     * one at 1500 is handled.
     */
    private final long tod;
    private final Transaction tx;
    
    ClearEntryListener(final AItemTableCellEditor owner, long tod, Transaction tx) {
        this.owner = owner;
        this.tod = tod;
        this.tx = tx;
    }
    
    /**
     * When confirming a new operation, set the "standard" attribute to true, the
     * "newly imported" attribute to false, and
     * stop editing the cell by firing the {@code EditingStopped} event.
     *
     * @param evt
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Eat mouse clicks being to close to the GUI build-up
        if (System.currentTimeMillis() < (tod + 500)) {
            return;
        }
        // clear the operation
        tx.setStandard(true, AccountStack.getCurrentAccount());
        tx.setNewlyImported(false);
        // Editing ends only after the transaction is marked standard and no longer newly imported.
        owner.fireEditingStopped();
    }
}
