/*
 * Opens a fixed web page in the system browser through java.awt.Desktop. If that fails, it shows a
 * localized error dialog followed by the exception text.
 */
package moneyview.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JOptionPane;

import moneyview.locale.Language;

final class OpenWebsiteAction
    implements ActionListener
{
    final MainWindow owner;

    OpenWebsiteAction(MainWindow p_owner)
    {
        owner = p_owner;
    }

    public final void actionPerformed(ActionEvent p_ev)
    {
        try
        {
            // An unsupported desktop is turned into an exception, so it reaches the same error
            // dialog as a browse failure or a URI syntax error.
            if (Desktop.isDesktopSupported())
                Desktop.getDesktop().browse(new URI("http://www.program-site.example/proghit"));
            else
                throw new Exception("Unsupported desktop");
        }
        catch (Exception exxx)
        {
            JOptionPane.showMessageDialog(null, Language
                                                        .getMessage("MainWindow.120")
                                                        + exxx);
        }
    }

}
