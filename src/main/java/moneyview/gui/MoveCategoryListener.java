/*
 * Moves everything filed under the selected category into another existing category: the user
 * picks the target from all user categories and confirms, then references in Accounts and planned
 * operations are renamed, the selected category is removed, the list reloaded, the current Account
 * updated when one is stacked, both tables redrawn, and an info message shown.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JOptionPane;

import moneyview.account.Account;
import moneyview.account.Categories;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

final class MoveCategoryListener implements ActionListener {

    final CategoriesDialog dialog;

    MoveCategoryListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        //-------- Read selected Category
        final String selectedCategory = (String) dialog.categoryList.getSelectedValue();
        if (selectedCategory == null || selectedCategory.length() <= 0) {
            return;
        }

        //-------- Ask user to which category move from selected category 
        final String[] listTmp = new String[Categories.getUserCategories().size()];
        int i = 0;
        for (Iterator<String> iterator = Categories.getUserCategories().iterator(); iterator.hasNext();) {
            listTmp[i++] = iterator.next();
        }
        final String targetCategory = (String) JOptionPane.showInputDialog(null,
                Language.getMessage("CategoriesDialog.35") +selectedCategory + "'.",
                Language.getMessage("WINDOW_TITLE_SELECT"), 
                JOptionPane.QUESTION_MESSAGE, null, listTmp, listTmp[0]);
        
        // null means the user cancelled or closed the selection dialog.
        if (targetCategory == null) {
            //-------- Cancelled
            return;
        }

        //-------- Check with user that this is correct
        final int decision = JOptionPane.showConfirmDialog(null,
                               Language.getMessage("CategoriesDialog.38")+selectedCategory+
                               Language.getMessage("CategoriesDialog.39")+targetCategory+"'",
                               "",JOptionPane.OK_CANCEL_OPTION);
        // Any answer but OK leaves all categories and references unchanged.
        if (decision != JOptionPane.OK_OPTION) {
            return;
        }

        //-------- Rename old category to new category in all accounts/operations/memory
        Account.renameCategoryInAll(selectedCategory, targetCategory);
        // As in the edit action, the selected category, now unused, leaves Categories and the list
        // is reloaded.
        PlannedOperation.renameCategory(selectedCategory, targetCategory);
        Categories.removeCategory(selectedCategory);
        CategoriesDialog.loadCategories(dialog.categoryModel);

        // With an Account stacked, the current Account gets the same rename as all Accounts.
        if (AccountStack.hasStackedAccount()) {
            final Account account = AccountStack.getCurrentAccount();
            account.renameCategory(selectedCategory, targetCategory);
        }
        MainWindow.accountTable.getTableModel().fireTableDataChanged();
        MainWindow.plannedTable.getTableModel().fireTableDataChanged();
        // The message is shown only after every change above is done.
        JOptionPane.showMessageDialog(dialog.getContentPane(),
                Language.getMessage("CategoriesDialog.42")+selectedCategory+
                Language.getMessage("CategoriesDialog.43"), "INFO", JOptionPane.INFORMATION_MESSAGE);
    }
}
