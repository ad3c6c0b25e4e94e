/*
 * Shows a file chooser limited to folders and .qif files, with an InvertDayMonthCheckBox as
 * accessory, opening in the stored open-directory and in details view with the table sorted on its
 * last column. When the user approves, it reads the checkbox, stores the chosen file's parent
 * folder as the new open-directory and calls owner.loadFile as a QIF, single-file import. The
 * checkbox state becomes loadFile's third argument.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTable;

import moneyview.Log;
import moneyview.gui.widget.ComponentFinder;
import moneyview.gui.widget.InvertDayMonthCheckBox;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ImportQifAction
    implements ActionListener
{
    final MainWindow owner;

    ImportQifAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        final JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
        // After approval the accessory is read back by casting getAccessory to
        // InvertDayMonthCheckBox, so it has to stay that type.
        fc.setAccessory(new InvertDayMonthCheckBox());
        fc.setFileFilter(new QifFileFilter(this));

        // This switches the chooser to its details view, whose table the lookup and sort below
        // work on, so it has to come before them.
        fc.getActionMap().get("viewTypeDetails").actionPerformed(null);

        // sort the last column, the modification date, in descending order (it is column 3 where
        // the details view also has a type column)
        final JTable temp = (JTable) ComponentFinder.findComponents(JTable.class,
                                                                    fc).get(0);
        // The first toggle sorts the last column ascending and the second makes it descending. Removing
        // either call changes the order.
        temp.getRowSorter().toggleSortOrder(temp.getColumnCount() - 1);
        temp.getRowSorter().toggleSortOrder(temp.getColumnCount() - 1);

        final int returnVal = fc.showDialog(MainWindow.frame, Language
                .getMessage("MainWindow.23"));
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // The checkbox is read only after approval; its state while the chooser was open plays
            // no part.
            final boolean invertDayAndMonthDateReadFormat = ((InvertDayMonthCheckBox) fc
                    .getAccessory()).isSelected();

            final File file = fc.getSelectedFile();
            final String filename = file.getPath();

            // The parent folder is saved rather than the file itself, so the next chooser opens in
            // that folder.
            Preferences.setOpenDirLocation(file.getParent());

            Log.debug(MainWindow.TAG,
                      "initialize: mnfileChooseFolder.actionPerformed: chosen file is: "
                              + filename
                              + " ,  l_invertDayAndMonthDateReadFormat="
                              + invertDayAndMonthDateReadFormat);

            // The first argument true selects QIF, the third carries the checkbox state, and the
            // fourth false marks a single-file import, unlike ImportQifFolderAction.
            owner.loadFile(true,
                                filename,
                                invertDayAndMonthDateReadFormat,
                                false);
        }
    }
}
