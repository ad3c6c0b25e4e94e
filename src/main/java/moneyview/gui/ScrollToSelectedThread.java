/*
 * Scrolls the account table so that the current account's last bill row is visible, or row 0 when
 * it has no bills.
 */
package moneyview.gui;

final class ScrollToSelectedThread
    extends Thread
{
    final MainWindow owner;

    ScrollToSelectedThread(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void run()
    {
        // Needs a current account. For example, 12 bills scroll to row 11 and 0 bills to row 0;
        // the true argument makes getCellRect include the cell spacing.
        MainWindow.accountTable.scrollRectToVisible(MainWindow.accountTable.getCellRect(AccountStack
                                                                          .getCurrentAccount()
                                                                          .getBillCount() > 0
                                                                          ? AccountStack
                                                                                  .getCurrentAccount()
                                                                                  .getBillCount() - 1
                                                                          : 0, 0,
                                                                  true));
    }

}
