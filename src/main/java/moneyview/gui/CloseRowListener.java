package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener to close the row from editing.
 *
 */
final class CloseRowListener implements ActionListener {
    final AItemTableCellEditor owner;
    private final long tod;
    /**
     * Row index from when the editor was built, used as is when closing the row.
     */
    private final int rowIndex;
    
    CloseRowListener(final AItemTableCellEditor owner, long tod, int rowIndex) {
        this.owner = owner;
        this.tod = tod;
        this.rowIndex = rowIndex;
    }
    
    /**
     * Stop editing this cell and close the row in the account table.
     *
     * @param evt
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Eat mouse clicks being to close to the GUI build-up
        if (System.currentTimeMillis() < (tod + 500)) {
            return;
        }
        // Editing is stopped before the row is closed, so the edited value is committed first.
        owner.fireEditingStopped();
        MainWindow.accountTable.setRowOpen(rowIndex, false);
    }
}
