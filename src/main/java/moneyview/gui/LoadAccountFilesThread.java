/*
 * Runs as a thread. It adds every account named in the comma-separated hmy.account_files
 * preference through owner.addAccount, then loads planned operations with the account-file
 * password. Finally it applies the default menu state, refreshes the summary panel and applies the
 * report period and day count. These last steps run even when the preference is null or empty, in
 * which case no accounts or planned operations are loaded.
 */
package moneyview.gui;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.account.PlannedOperation;
import moneyview.prefs.Preferences;

final class LoadAccountFilesThread
    extends Thread
{
    final MainWindow owner;

    LoadAccountFilesThread(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void run()
    {
        final String filenames;
        if ((filenames = Preferences.getStringProperty("hmy.account_files")) != null
            && filenames.length() > 0)
        {
            // For example, "a.dat, b.dat" yields "a.dat" and " b.dat", and the latter is trimmed
            // to "b.dat". StringTokenizer skips empty pieces such as the gap in ",,".
            final StringTokenizer st = new StringTokenizer(filenames, ",");
            try
            {
                while (st.hasMoreTokens())
                {
                    String filename = null;
                    // A file that fails is logged with its name and stack trace, and the loop
                    // moves on to the next name.
                    try
                    {
                        filename = st.nextToken().trim();
                        owner.addAccount(false,
                                              filename,
                                              null,
                                              null,
                                              null);
                    }
                    catch (final Exception e)
                    {
                        Log.error(MainWindow.TAG,
                                   "SwingUtilities.invokeLater.run(): addAccount('"
                                           + filename + "'): " + e);
                        e.printStackTrace(System.err);
                    }
                }
            }
            catch (final Exception e)
            {
                // Exceptions outside the per-file try are shown in a plain dialog with an "ERROR:
                // " prefix.
                JOptionPane.showMessageDialog(null, "ERROR: " + e);
            }

            // This receives MainWindow.accountFilePassword as it stands when the thread reaches
            // this line, after all listed accounts have been attempted.
            PlannedOperation.loadOperations(MainWindow.accountFilePassword);
        }

        // These steps run whether or not any account file was listed.
        MenuStateUtil.applyDefaultState();

        MainWindow.summaryPanel.refresh();

        MainWindow.setReportPeriod(PlannedOperation.getGraphDays());
        MainWindow.setReportDays(Preferences.getIntProperty("hmy.reports_days"));
    }
}
