/*
 * Flips the graph-bills flag of the account named by the clicked menu item. The item is coloured
 * dark maroon when the flag is on and black when it is off, and the planned panel is then
 * refreshed.
 */
package moneyview.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import moneyview.Log;
import moneyview.account.Account;

final class ToggleGraphOptionAction
    implements ActionListener
{
    final MainWindow owner;

    ToggleGraphOptionAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        final JMenuItem menuItem = (JMenuItem) p_ev.getSource();
        final String accName = menuItem.getText();
        Log.info(MainWindow.TAG, " Changing graph option for account '"
                                    + accName + "'");

        final Account t_account = Account.findAccount(accName);
        t_account.setGraphBills(!t_account.isGraphBills());

        // The colour follows the flag's new value, so the menu item always matches the account's
        // setting after each click.
        if (t_account.isGraphBills())
            menuItem.setForeground(UiStyles.darkMaroon);
        else
            menuItem.setForeground(Color.black);

        // The refresh comes after the flag change, so the planned panel sees the new setting.
        MainWindow.plannedPanel.refresh();
    }

}
