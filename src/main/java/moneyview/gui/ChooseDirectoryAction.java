/*
 * Lets the user pick a directory, starting at the stored open-directory preference, then records
 * the choice as the new open-directory and hands it to MainWindow.updateSaveLocationAndExit.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ChooseDirectoryAction
    implements ActionListener
{
    public final void actionPerformed(ActionEvent p_ev)
    {
        int returnVal;
        final JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
        returnVal = fc.showDialog(MainWindow.frame, Language.getMessage("MainWindow.177"));
        // Cancelling or closing the chooser leaves the preference unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            String newFolder;
            newFolder = fc.getSelectedFile().getPath();
            // The preference is written first, so the new folder is already recorded when control
            // passes to updateSaveLocationAndExit.
            Preferences.setOpenDirLocation(newFolder);
            MainWindow.updateSaveLocationAndExit(newFolder);
        }
    }

}
