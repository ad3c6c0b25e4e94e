/*
 * Hands the clicked menu item's text, used as a location, to MainWindow.updateSaveLocationAndExit;
 * it keeps no state of its own.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class OpenRecentMenuAction
    implements ActionListener
{
    public final void actionPerformed(ActionEvent p_ev)
    {
        MainWindow.updateSaveLocationAndExit(((JMenuItem) p_ev.getSource())
                .getText());
    }

}
