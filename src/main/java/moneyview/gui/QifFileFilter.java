/*
 * A chooser filter that shows directories and files whose names end in .qif in any letter case,
 * labelled with a localized description.
 */
package moneyview.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import moneyview.locale.Language;

final class QifFileFilter
    extends FileFilter
{
    final ImportQifAction parent;

    QifFileFilter(ImportQifAction p_parent)
    {
        super();
        parent = p_parent;
    }

    @Override
    public String getDescription()
    {
        return Language.getMessage("MainWindow.21");
    }

    @Override
    public boolean accept(File p_f)
    {
        // Directories always pass, so the user can browse into them; for example, Export.QIF
        // passes and export.ofx is hidden.
        if (!p_f.isDirectory())
            if (!p_f.getName().toLowerCase().endsWith(".qif"))
                return false;
        return true;
    }
}
