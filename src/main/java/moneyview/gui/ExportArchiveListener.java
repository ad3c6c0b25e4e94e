/*
 * Exports the save directory as a zip archive at a path the user picks. A save dialog opens in the
 * last-used directory with a timestamped default name. The chosen path is forced to end in .zip,
 * and an existing file needs confirmation. All accounts are then saved and the save directory is
 * zipped to that path, with a wait cursor that is reset on both success and failure.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.archive.DirectoryZipper;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

final class ExportArchiveListener implements ActionListener {
	final MainWindow mainWindow;

	ExportArchiveListener(final MainWindow window) {
		mainWindow = window;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		JFileChooser j;
		// yyyyMMdd-HHmm gives a year-month-day, dash, hour-minute stamp, so exports made in
		// different minutes get different default names.
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmm");
		final Date d = new Date();

		j = new JFileChooser();
		// Both this call and the next read the same preference, so the default file sits in the
		// directory the chooser opens.
		j.setCurrentDirectory(new File(Preferences.getOpenDirLocation()));
		j.setSelectedFile(new File(Preferences.getOpenDirLocation() + File.separator + "MoneyView_archive_" + formatter.format(d) + ".zip"));

		// A cancelled dialog skips everything and writes nothing.
		if (j.showSaveDialog(MainWindow.frame) == JFileChooser.APPROVE_OPTION) {
			try {
				File file = j.getSelectedFile();
				String filepath = file.getAbsoluteFile().toString();
				// A name typed without the extension, such as backup, becomes backup.zip, and the
				// existence check below tests this adjusted path.
				if ((filepath != null) && (!filepath.endsWith(".zip"))) {
					filepath = filepath + ".zip";
				}
				// Overwriting the file that would be written needs confirmation. Cancel returns
				// before anything is written.
				if (new File(filepath).exists()) {
					final int option = JOptionPane.showConfirmDialog(null, Language.getMessage("MainWindow.63"),
							Language.getMessage("WINDOW_TITLE_WARNING"), JOptionPane.OK_CANCEL_OPTION);
					if (option != JOptionPane.OK_OPTION) {
						return;
					}

				}

				GuiUtil.showWaitCursor();

				// Accounts are saved before zipping, so the save directory is written before it is
				// read.
				MainWindow.saveAllAccounts();

				new DirectoryZipper().zipDirectory(new File(Preferences.getSaveDirectory()), new File(filepath));

				GuiUtil.resetCursor();
			} catch (final Exception ex) {
				// Failures are logged and shown to the user.
				Log.error(MainWindow.TAG, "Error exporting archive : " + ex);
				GuiUtil.resetCursor();
				JOptionPane.showMessageDialog(MainWindow.frame, Language.getMessage("MainWindow.exportError") + ex.getMessage(),
						Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
