/*
 * Accepts files dragged onto the window and imports each one by its extension. .ofx files go to
 * owner.loadFile with the first argument false and .qif files with it true; both have day/month
 * inversion and the last flag false, as in the single-file import actions. Any other file produces
 * one information message per file, and a drop that carries no file list produces a single
 * message. An exception anywhere in the transfer is logged, and the drop is still reported
 * complete.
 */
package moneyview.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.locale.Language;

final class FileDropTarget
    extends DropTarget
{
    final MainWindow owner;

    FileDropTarget(MainWindow p_owner)
    {
        owner = p_owner;
    }

    /**
     * Synchronized on this target, so overlapping drop calls run one after another.
     */
    public final synchronized void drop(DropTargetDropEvent p_dtde)
    {
        try
        {
            final Transferable tr = p_dtde.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            {
                // acceptDrop has to come before getTransferData for the drop data to be read.
                p_dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                final List<?> l_fileList = (List<?>) tr
                        .getTransferData(DataFlavor.javaFileListFlavor);

                final Iterator<?> li = l_fileList.iterator();
                File file;
                while (li.hasNext())
                {
                    final Object element = li.next();
                    // List elements that are not File objects are skipped without a message.
                    if (element instanceof File)
                    {
                        file = (File) element;
                        // Lowercasing is only for the extension test; loadFile gets the original
                        // path.
                        final String filename = file.getAbsolutePath()
                                .toLowerCase();
                        if (filename.endsWith(".ofx"))
                        {
                            // For example, Bank.QIF lowercases to bank.qif and takes the QIF
                            // branch, while loadFile still receives the path in its original case.
                            owner.loadFile(false,
                                                file.getPath(),
                                                false,
                                                false);
                        }
                        else if (filename.endsWith(".qif"))
                        {
                            owner.loadFile(true,
                                                file.getPath(),
                                                false,
                                                false);
                        }
                        else
                            JOptionPane.showMessageDialog(null, Language
                                        .getMessage("MainWindow.191"), Language
                                                                               .getMessage("WINDOW_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
            else
                // the drop carries no file list
                JOptionPane.showMessageDialog(null, Language
                            .getMessage("MainWindow.190"), Language
                                                                   .getMessage("WINDOW_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE);

        }
        catch (final Exception ex)
        {
            // getMessage can return null, in which case the log line reads "drop: null".
            Log.error(MainWindow.TAG, "drop: " + ex.getMessage());
        }
        finally
        {
            // Because this is in finally, dropComplete(true) runs after success, after an
            // exception and after the unsupported-flavour message alike.
            p_dtde.dropComplete(true);
        }
    }

}
