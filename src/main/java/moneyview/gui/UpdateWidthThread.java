/*
 * Resizes the account table's columns to the table's current width.
 */
package moneyview.gui;

final class UpdateWidthThread
    extends Thread
{
    public final void run()
    {
        MainWindow.accountTable.resizeColumns(MainWindow.accountTable.getWidth());
    }

}
