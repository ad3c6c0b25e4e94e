/*
 * Shows a file chooser limited to folders and .ofx files, opening in the stored open-directory and
 * in details view with the table sorted on its last column. When the user approves, it stores the
 * chosen file's parent folder as the new open-directory and passes the path to owner.loadFile as a
 * non-QIF, single-file import.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;

import moneyview.Log;
import moneyview.gui.widget.ComponentFinder;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ImportOfxAction
    implements ActionListener
{
    final MainWindow owner;

    ImportOfxAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        final JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
        fc.setFileFilter(new OfxFileFilter(this));

        // This switches the chooser to its details view, whose table the lookup and sort below
        // work on, so it has to run before them.
        fc.getActionMap().get("viewTypeDetails").actionPerformed(null);

        // sort the last column, the modification date, in descending order (it is column 3 where
        // the details view also has a type column)
        final JTable temp = (JTable) ComponentFinder.findComponents(JTable.class,
                                                                    fc).get(0);
        // Two toggles leave the last column sorted descending.
        temp.getRowSorter().toggleSortOrder(temp.getColumnCount() - 1);
        temp.getRowSorter().toggleSortOrder(temp.getColumnCount() - 1);

        final int returnVal = fc.showDialog(MainWindow.frame, Language
                .getMessage("MainWindow.33"));
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            final File file = fc.getSelectedFile();
            final String filename = file.getPath();
            // The parent folder is stored rather than the file, so the next chooser opens beside
            // this file.
            Preferences.setOpenDirLocation(file.getParent());

            Log.debug(MainWindow.TAG,
                      "initialize: mnfileChooseFolder.actionPerformed: chosen file is: "
                              + filename);
            // The first argument false selects OFX, and the last two false arguments mean no
            // day/month inversion and no folder mode.
            owner.loadFile(false,
                                filename,
                                false,
                                false);
        }
    }
}
