/*
 * Shows the account whose name is the text of the clicked menu item, through owner.displayAccount.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class OpenAccountMenuAction
    implements ActionListener
{
    final MainWindow owner;

    OpenAccountMenuAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        // The cast requires the event source to be a JMenuItem whose label is exactly the account
        // name.
        final String accName = ((JMenuItem) p_ev.getSource()).getText();
        owner.displayAccount(accName);
    }

}
