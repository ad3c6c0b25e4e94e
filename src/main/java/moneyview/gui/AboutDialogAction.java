/*
 * Shows an information dialog whose text joins localized message fragments with the running JVM's
 * vendor, version and home directory, under a localized title and an icon loaded through GuiUtil.
 * The text is built anew on each click, so the current language and the system properties are read
 * at that moment.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.locale.Language;

final class AboutDialogAction
    implements ActionListener
{
    final MainWindow owner;

    AboutDialogAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        // A null parent makes JOptionPane use a default frame, so the dialog is centred on the
        // screen rather than on the main window. The concatenation reads left to right: message
        // 122, then the int 2 turned into text followed by ".2.2", which gives the characters
        // 2.2.2, then message 125, vendor, a space, version, message 129 and java.home. The
        // literal </font> and </html> are only closing tags, so the matching opening tags have to
        // come from the localized fragments.
        JOptionPane
            .showMessageDialog(null,
                               Language.getMessage("MainWindow.122")
                                       + 2 + ".2.2"
                                       + Language
                                               .getMessage("MainWindow.125")
                                       + System.getProperty("java.vendor")
                                       + " "
                                       + System.getProperty("java.version")
                                       + Language
                                               .getMessage("MainWindow.129")
                                       + System.getProperty("java.home")
                                       + "</font>"
                                       + Language.getMessage("MainWindow.132")
                                       + Language.getMessage("MainWindow.133")
                                       + Language.getMessage("MainWindow.134")
                                       + Language.getMessage("MainWindow.135")
                                       + Language.getMessage("MainWindow.136")
                                       + Language.getMessage("MainWindow.137")
                                       + Language.getMessage("MainWindow.138")
                                       + Language.getMessage("MainWindow.139")
                                       + Language.getMessage("MainWindow.140")
                                       + Language.getMessage("MainWindow.141")
                                       + Language.getMessage("MainWindow.142")
                                       + Language.getMessage("MainWindow.143")
                                       + Language.getMessage("MainWindow.144")
                                       + Language.getMessage("MainWindow.145")
                                       + Language.getMessage("MainWindow.146")
                                       + "</html>",
                               Language.getMessage("MainWindow.121"),
                               JOptionPane.INFORMATION_MESSAGE,
                               GuiUtil.getImageIcon("hmicon.png"));
    }

}
