/*
 * Holds one path fixed at construction and, when triggered, hands that path to
 * MainWindow.updateSaveLocationAndExit, so the menu label does not have to be the path itself.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecentFileOpenAction
    implements ActionListener
{
    final MainWindow owner;

    private final String fileName;

    RecentFileOpenAction(MainWindow p_owner,
                         String p_fileNameAndPath)
    {
        owner = p_owner;
        fileName = p_fileNameAndPath;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        MainWindow.updateSaveLocationAndExit(fileName);
    }

}
