/*
 * Sets the report period to 90 days through MainWindow.setReportPeriod whenever its menu item
 * fires.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDays90Action
    implements ActionListener
{
    final MainWindow owner;

    ShowDays90Action(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        MainWindow.setReportPeriod(90);
    }

}
