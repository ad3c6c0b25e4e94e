/*
 * Deletes an account that the user picks by name. The user chooses from a list of every account
 * name and then confirms. The account is then removed from Account data, the account_files
 * preference is rewritten, and the matching entries are taken out of the account, period and
 * properties menus. After that the summary panel is refreshed if it is showing, and if the deleted
 * account was the one on display, the home button is clicked so its view is left.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import moneyview.account.Account;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class DeleteAccountAction
    implements ActionListener
{
    final MainWindow owner;

    DeleteAccountAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        // ask the user which account to delete
        final String accounts[] = new String[Account.accounts.size()];
        // The array is filled in the order of Account.accounts. With no accounts, the dialog gets
        // an empty list and a null initial selection.
        int ii = 0;
        for (final Account acc: Account.accounts)
            accounts[ii++] = acc.name;
        String accName;
        accName = (String) JOptionPane.showInputDialog(null,
                                                       Language
                                                               .getMessage("MainWindow.14"),
                                                       Language
                                                               .getMessage("WINDOW_TITLE_SELECT"),
                                                       JOptionPane.QUESTION_MESSAGE,
                                                       null,
                                                       accounts,
                                                       accounts.length > 0 ? accounts[0] : null);
        // showInputDialog returns null when the user cancels or closes the dialog, so nothing is
        // removed.
        if (accName == null)
            return; // user cancelled

        final int answer;
        answer = JOptionPane.showConfirmDialog(null, Language
                    .getMessage("MainWindow.16")
                                                     + accName + "'", Language
                                                                               .getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION);
        // Only OK goes on; Cancel and closing the window both abort.
        if (answer != JOptionPane.OK_OPTION)
            return;

        // un-link acct from client data
        Account.removeAccount(accName);

        // rewrite account_files pref;
        Preferences.saveAccountFiles();

        // One index serves three menus. This relies on accountMenuItems matching
        // accountPropertiesMenu order and periodMenu order after reportPeriodIndex. For example, index 2
        // with reportPeriodIndex 3 removes periodMenu entry 5.
        int menuIndex = 0;
        // If no item's text equals accName, the loop ends without changing any menu.
        for (; menuIndex < MainWindow.accountMenuItems.size(); menuIndex++)
        {
            final JMenuItem menuItem = MainWindow.accountMenuItems
                    .get(menuIndex);
            if (menuItem.getText().equals(accName))
            {
                // remove from accountMenuItems
                MainWindow.accountMenuItems.remove(menuItem);

                // remove from accountMenu
                MainWindow.accountMenu.remove(menuItem);

                // menuIndex is the value found before accountMenuItems shrank, so the offset into
                // periodMenu still points at the right entry.
                MainWindow.periodMenu
                        .remove(menuIndex + MainWindow.reportPeriodIndex);

                MainWindow.accountPropertiesMenu.remove(menuIndex);

                // Leaving at once is needed because accountMenuItems was just modified; continuing
                // would read shifted indices.
                break;
            }
        }

        if (MainWindow.summaryPanel.isShowing())
            MainWindow.summaryPanel.refresh();

        // The current account is checked for null first, because no account may be open; clicking
        // home moves the view off the deleted account.
        if (AccountStack.getCurrentAccount() != null
            && AccountStack.getCurrentAccount().name.equals(accName))
            MainWindow.accountPanel.homeButton.doClick();
    }

}
