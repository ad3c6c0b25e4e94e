/*
 * A chooser filter for the folder import that shows directories and .qif files in any letter case,
 * under a description of its own.
 */
package moneyview.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import moneyview.locale.Language;

final class QifFolderFilter
    extends FileFilter
{
    final ImportQifFolderAction parent;

    QifFolderFilter(ImportQifFolderAction p_parent)
    {
        super();
        parent = p_parent;
    }

    @Override
    public String getDescription()
    {
        return Language.getMessage("MainWindow.47");
    }

    @Override
    public boolean accept(File p_f)
    {
        // Directories always pass, so the user can browse into them; for example, A.Qif passes and
        // notes.txt is hidden.
        if (!p_f.isDirectory())
            if (!p_f.getName().toLowerCase().endsWith(".qif"))
                return false;
        return true;
    }

}
