/*
 * A chooser filter that shows directories and files whose names end in .ofx in any letter case,
 * labelled with a localized description.
 */
package moneyview.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import moneyview.locale.Language;

final class OfxFileFilter
    extends FileFilter
{
    final ImportOfxAction parent;

    OfxFileFilter(ImportOfxAction p_parent)
    {
        super();
        parent = p_parent;
    }

    @Override
    public String getDescription()
    {
        return Language.getMessage("MainWindow.31");
    }

    @Override
    public boolean accept(File p_f)
    {
        // Directories always pass, so the user can browse into them; for example, DATA.OFX passes
        // and data.qif is hidden.
        if (!p_f.isDirectory())
            if (!p_f.getName().toLowerCase().endsWith(".ofx"))
                return false;
        return true;
    }
}
