/*
 * Deletes the category selected in the categories dialog, but only after a chain of checks: an
 * empty selection or a category already gone is ignored, a category still used by any Account or
 * planned operation is refused with a message, and the user must confirm. The category is then
 * removed, the collection re-sorted and the dialog list reloaded.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import moneyview.account.Account;
import moneyview.account.Categories;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

final class DeleteCategoryListener implements ActionListener {

    final CategoriesDialog dialog;

    DeleteCategoryListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        //-------- Read selected Category
        final String selectedCategory = (String) dialog.categoryList.getSelectedValue();
        // getSelectedValue gives null when nothing is selected, so no category is touched.
        if (selectedCategory == null || selectedCategory.length() <= 0) {
            return;
        }
        
        if (!Categories.hasCategory(selectedCategory)) {
            //-------- Already been removed
            return;
        }

        //-------- Check if already used by any Account
        final List<Account> accountsWithThisCategory = Account.findAccountsWithCategory(selectedCategory);
        // The names of the using Accounts are joined with ", ", e.g. Accounts "Home" and "Car"
        // give "Home, Car", appended to the message.
        if (!accountsWithThisCategory.isEmpty()) {
            String s = "";
            final Iterator<Account> iterator = accountsWithThisCategory.iterator();
            while (iterator.hasNext()) {
                if (s.length() > 0) {
                    s += ", ";
                }
                s += iterator.next().name;
            }

            JOptionPane.showMessageDialog(dialog.getContentPane(),
                    Language.getMessage("CategoriesDialog.16")+s,
                                          Language.getMessage("WINDOW_TITLE_ERROR"),JOptionPane.INFORMATION_MESSAGE);
            // Returns without deleting, so a category in use never leaves the collection.
            return;
        }
        
        // Planned operations are checked only when no Account uses the category.
        if (PlannedOperation.existsWithCategory(selectedCategory)) {
            JOptionPane.showMessageDialog(dialog.getContentPane(),
                                          Language.getMessage("CategoriesDialog.18"),
                                          Language.getMessage("WINDOW_TITLE_ERROR"), 
                                          JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        //-------- Confirm, then remove Category from collection
        final int i = JOptionPane.showConfirmDialog(null,
                Language.getMessage("CategoriesDialog.20")+selectedCategory + Language.getMessage("CategoriesDialog.21"),
                "",
                JOptionPane.OK_CANCEL_OPTION);
        // Cancel and closing the dialog both give a value other than OK_OPTION, so nothing is
        // removed.
        if (i != JOptionPane.OK_OPTION) {
            return;
        }
        Categories.removeCategory(selectedCategory);
        
        //-------- Make sure the Categories are now sorted correctly
        Categories.sort();

        //-------- Refresh the user-list
        CategoriesDialog.loadCategories(dialog.categoryModel);
    }

}
