package moneyview.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import moneyview.locale.Language;

/**
 * File chooser filter that shows directories and Zip files.
 */
final class ZipFileFilter extends FileFilter
{
	final ImportArchiveListener owner;
	
    ZipFileFilter(ImportArchiveListener o)
    {
    	this.owner=o;
    }
	
	/** Description shown in the file chooser */
    @Override
    public final String getDescription()
    {
        return Language.getMessage("MainWindow.69");
    }
    
    /** implementation of the FileFilter.accept() method for Zip extension */
    @Override
    public final boolean accept(File f)
    {
        // Directories are accepted so the user can navigate into them.
        if (f.isDirectory())
        {
            return true;
        }
        
        // Lower-casing lets ".ZIP" match as well. The whole file name is tested, not a parsed
        // extension.
        String extension = f.getName().toLowerCase();
        if (!extension.endsWith(".zip"))
        {
            return false;
        }
        return true;
    }
}
