/*
 * Opens the properties dialog for the account whose name is the text of the clicked menu item, so
 * that label has to match an account name exactly for the lookup to work.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.locale.Language;

final class AccountPropertiesAction
    implements ActionListener
{
    final MainWindow owner;

    AccountPropertiesAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        final String accName = ((JMenuItem) p_ev.getSource()).getText();
        Log.info(MainWindow.TAG, " Properties dialog for account '" + accName
                                    + "'");

        // The menu text is the lookup key, and the dialog title is message 164 followed by the
        // found account's own name.
        final Account t_account = Account.findAccount(accName);
        final AccountDialog accd = new AccountDialog(MainWindow.frame, Language
                    .getMessage("MainWindow.164")
                                                            + t_account.name,
                                                     t_account);
        accd.setVisible(true);
    }

}
