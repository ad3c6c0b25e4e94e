package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.account.Transaction;

/**
 * Action listener to copy the transfer entry into the transaction and to
 * delete the transfer.
 *
 */
final class CopyTransactionListener implements ActionListener {
    final AItemTableCellEditor owner;
    private final long tod;
    private final Transaction tx;
    
    
    CopyTransactionListener(final AItemTableCellEditor owner, long tod, Transaction tx) {
        this.owner = owner;
        this.tod = tod;
        this.tx = tx;
    }
    
    /**
     * Copy the transfer's attributes into the main transaction's attributes,
     * then remove the transfer and stop editing.
     *
     * @param evt
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Eat mouse clicks being to close to the GUI build-up
        if (System.currentTimeMillis() < (tod + 500)) {
            return;
        }
        // The text field is set too, because stopping the edit writes its text back into the payee
        // cell and would otherwise restore the old payee.
        owner.textEditor.setText(tx.getTransfer().getPayee());
        tx.setNum(tx.getTransfer().getNum());
        tx.setDate(tx.getTransfer().getDate());
        tx.setPayee(tx.getTransfer().getPayee());
        tx.setMemo(tx.getTransfer().getDisplayMemo());
        tx.setAmount(tx.getTransfer().getAmount());
        tx.setAttachments(tx.getTransfer().getAttachments());
        tx.setSplits(tx.getTransfer().getSplits());
        tx.setCategory(tx.getTransfer().getCategory(), AccountStack.getCurrentAccount());
        tx.setStandard(tx.getTransfer().isStandard(), AccountStack.getCurrentAccount());
        // Every line above reads the transfer, so it is cleared only after all copies; category
        // and standard flag are set against the current account.
        tx.setTransfer(null);
        owner.fireEditingStopped();
    }
}
