package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Transaction;

/**
 * Action listener to detach the transfer from the transaction and to add it to the
 * current account as a transaction of its own.
 *
 */
final class DeleteTransactionListener implements ActionListener {
    final AItemTableCellEditor owner;
    private final long tod;
    private final Transaction tx;
    
    
    DeleteTransactionListener(final AItemTableCellEditor owner, long tod, Transaction tx) {
        this.owner = owner;
        this.tod = tod;
        this.tx = tx;
    }
    
    /**
     * Carry over the transfer's payee, remove the transfer from the transaction, add the
     * transfer to the current account, redisplay the table and scroll to its row.
     *
     * @param evt
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Eat mouse clicks being to close to the GUI build-up
        if (System.currentTimeMillis() < (tod + 500)) {
            // Clicks within 500 ms of building the editor are dropped, as with the other buttons.
            return;
        }
        // Copy the transfer's payee from the transfer to this transaction in the table
        owner.textEditor.setText(tx.getTransfer().getPayee());
        // Keep a reference to the transfer before it is removed from the transaction
        Transaction newTx = tx.getTransfer();
        // remove the transfer
        tx.setTransfer(null);
        // give the transaction a new UUID
        newTx.regenerateUuid();
        // Editing stops before the new transaction is added and the list sorted, both of which may
        // move rows.
        owner.fireEditingStopped();
        // add the new transaction to the current account.
        AccountStack.getCurrentAccount().addBill(newTx);
        // sort the transaction list of the account
        AccountStack.getCurrentAccount().sortBills(0, true);
        // redisplay the table
        MainWindow.accountTable.sortByColumn(2, AccountStack.getCurrentAccount(), false);
        // Scroll the JTable to the re-inserted row position
        int newIndex = AccountStack.getCurrentAccount().indexOfBill(newTx);
        // The index is looked up after sorting, since the sort decides where the detached
        // transaction lands.
        GuiUtil.scrollToRow(MainWindow.accountTable, newIndex, 4);
    }
}
