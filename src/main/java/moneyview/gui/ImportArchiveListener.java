/*
 * Unpacks a user-chosen zip archive into the save directory and then exits. A file chooser limited
 * to files and a zip filter opens in the last-used directory. After a second confirmation, the
 * chosen file's parent folder is stored as the new open location. The archive is then unzipped
 * into the save directory, a message is shown and the JVM exits.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.archive.ZipArchive;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ImportArchiveListener implements ActionListener {
	final MainWindow mainWindow;

	ImportArchiveListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		JFileChooser j;

		j = new JFileChooser();
		j.setFileSelectionMode(JFileChooser.FILES_ONLY);
		j.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
		j.setFileFilter(new ZipFileFilter(this));
		if (j.showDialog(MainWindow.frame, Language.getMessage("MainWindow.71")) == JFileChooser.APPROVE_OPTION) {
			if (JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.72"),
					Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}

			final File file = j.getSelectedFile();
			final String filePath = file.getPath();

			// The folder is stored before unpacking, so it is kept even when the unzip below
			// fails.
			Preferences.setOpenDirLocation(file.getParent());

			Log.debug(MainWindow.TAG, "initialize: loadArchiveFileMenuItem.actionPerformed: chosen file is: " + filePath);
			GuiUtil.showWaitCursor();
			try {
				// unpack the archive, then quit
				ZipArchive.unzip(new File(filePath), new File(Preferences.getSaveDirectory()));
				JOptionPane.showMessageDialog(MainWindow.getFrame(),
						Language.getMessage("MainWindow.75") + Language.getMessage("MainWindow.76"),
						Language.getMessage("MainWindow.77"), JOptionPane.WARNING_MESSAGE);
				// Exit follows a successful unzip, and the accounts held in memory are not
				// reloaded in this process.
				System.exit(0);
			} catch (final Exception ex) {
				// On failure the error is logged and shown, the cursor is reset and the application
				// stays open.
				Log.error(MainWindow.TAG, "Error importing archive : " + ex);
				JOptionPane.showMessageDialog(MainWindow.frame, Language.getMessage("MainWindow.172") + ex.getMessage(),
						Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
			}
			// Reached only after a failure, since success exits first; it clears the wait cursor
			// set above.
			GuiUtil.resetCursor();
		}
	}
}
