/*
 * Imports QIF data in folder mode. A confirmation built from five localized fragments comes first.
 * Then a chooser limited to folders and .qif files, with the day/month checkbox as accessory,
 * opens in the stored open-directory and in details view. When the user approves, the chosen
 * file's parent folder is saved as the new open-directory, and loadFile is called with the QIF
 * flag, the checkbox state and the folder flag set. Unlike the two single-file importers, it
 * applies no sort to the details table.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.gui.widget.InvertDayMonthCheckBox;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ImportQifFolderAction
    implements ActionListener
{
    final MainWindow owner;

    ImportQifFolderAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        int answer;
        // The confirmation is parented to the main frame, and its message is the five fragments
        // joined with nothing between them.
        answer = JOptionPane.showConfirmDialog(MainWindow.getFrame(), Language
                                                       .getMessage("MainWindow.41")
                                                       + Language
                                                               .getMessage("MainWindow.42")
                                                       + Language
                                                               .getMessage("MainWindow.43")
                                                       + Language
                                                               .getMessage("MainWindow.44")
                                                       + Language
                                                               .getMessage("MainWindow.45"), Language
                                                                                                             .getMessage("MainWindow.46"), JOptionPane.OK_CANCEL_OPTION);
        // Cancelling or closing returns before any chooser is built.
        if (answer != JOptionPane.OK_OPTION)
            return;

        final JFileChooser fc = new JFileChooser();
        // The selection mode is still FILES_ONLY: the user picks one .qif file, and folder
        // handling is requested only through loadFile's last argument.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
        fc.setAccessory(new InvertDayMonthCheckBox());
        fc.setFileFilter(new QifFolderFilter(this));

        // This switches the chooser to its details view; no table sort follows here.
        fc.getActionMap().get("viewTypeDetails").actionPerformed(null);

        final int returnVal = fc.showDialog(MainWindow.frame, Language
                .getMessage("MainWindow.49"));
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // The cast only works because the accessory set above is an InvertDayMonthCheckBox.
            final boolean invertDayAndMonthDateReadFormat = ((InvertDayMonthCheckBox) fc
                    .getAccessory()).isSelected();

            final File file = fc.getSelectedFile();
            final String filename = file.getPath();

            // The parent of the picked file is stored, so the next chooser opens in the same
            // folder.
            Preferences.setOpenDirLocation(file.getParent());

            Log.debug(MainWindow.TAG,
                      "initialize: mnfileChooseFolder.actionPerformed: chosen file is: "
                              + filename
                              + " ,  l_invertDayAndMonthDateReadFormat="
                              + invertDayAndMonthDateReadFormat);

            // The final true is the only difference from ImportQifAction's call and selects folder
            // mode.
            owner.loadFile(true,
                                filename,
                                invertDayAndMonthDateReadFormat,
                                true);
        }
    }
}
