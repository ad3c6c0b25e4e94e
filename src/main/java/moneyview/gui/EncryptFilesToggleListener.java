package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

import moneyview.gui.widget.NewPasswordDialog;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

/**
 * Toggles file encryption. The stored preference, not the check box's state, decides which way the
 * toggle goes.
 */
final class EncryptFilesToggleListener
    implements ActionListener
{
    final MainWindow owner;

    private final JCheckBoxMenuItem encryptFilesSubmenu;

    EncryptFilesToggleListener(MainWindow p_owner,
                               JCheckBoxMenuItem p_encryptFilesSubmenu)
    {
        owner = p_owner;
        encryptFilesSubmenu = p_encryptFilesSubmenu;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        // Only the exact string "true" counts as enabled. A missing or any other value is treated
        // as disabled.
        if (Preferences.getStringProperty("hmy.encrypt_files") != null
            && Preferences.getStringProperty("hmy.encrypt_files").equals("true"))
        {
            // encryption is enabled; ask to disable
            int answer;

            answer = JOptionPane.showConfirmDialog(null, Language
                        .getMessage("MainWindow.204"), "", JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
            {
                // Swing has already flipped the check box by the time this runs, so a cancel has
                // to set it back.
                encryptFilesSubmenu.setSelected(true); // re-check it
                return;
            }

            // The password and the flag are both changed before saveAllAccounts runs.
            MainWindow.accountFilePassword = null;
            Preferences.putStringProperty("hmy.encrypt_files", "false");
            MainWindow.saveAllAccounts();

        }
        else
        {
            // encryption is disabled; ask to enable
            int answer;

            answer = JOptionPane.showConfirmDialog(null, Language
                        .getMessage("MainWindow.206"), "", JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
            {
                encryptFilesSubmenu.setSelected(false); // un-check it
                return;
            }

            // get password
            NewPasswordDialog npd = new NewPasswordDialog(MainWindow.getFrame());
            npd.setVisible(true);
            // A null password means the dialog closed without one: no setting changes and the box
            // is unticked again.
            if (npd.password != null)
            {
                // password was set
                MainWindow.accountFilePassword = npd.password;
                Preferences.putStringProperty("hmy.encrypt_files", "true");
                MainWindow.saveAllAccounts();
            }
            else
            {
                encryptFilesSubmenu.setSelected(false); // un-check it
            }
        }
    }

}
