/*
 * Renames the selected category: the user edits the name in an input dialog prefilled with the
 * current one, the name is checked and confirmed, then every reference in Accounts and planned
 * operations is renamed, the old entry is replaced in Categories, the list is re-sorted, reloaded
 * and the new entry reselected, and both main tables are redrawn.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.CategoryLabel;
import moneyview.account.Categories;
import moneyview.account.PlannedOperation;
import moneyview.locale.Language;

final class EditCategoryListener implements ActionListener {

    final CategoriesDialog dialog;

    EditCategoryListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        //-------- Read new Category from user
        final String newCategory = (String) JOptionPane.showInputDialog(null,
                            Language.getMessage("CategoriesDialog.26"), Language.getMessage("WINDOW_TITLE_INPUT"),
                            JOptionPane.QUESTION_MESSAGE, null, null,
                            (String) dialog.categoryList.getSelectedValue());
        // showInputDialog gives null on Cancel or when the dialog is closed.
        if (newCategory == null) {
            //-------- Cancelled
            return;
        }
        
        CategoryLabel newCategoryName;
        try {
            // Building the label may throw; the error is logged and nothing has been changed yet.
            newCategoryName = new CategoryLabel(newCategory);
        } catch (Exception e) {
            Log.error(CategoriesDialog.className, "btnEditSelectedCategory.actionPerformed(): " +
                    "making CategoryStrings for '"+newCategory+"': "+e.getMessage());
            return;
        }
        // The display name of the label is checked, not the raw text typed by the user.
        if (!dialog.checkNewCategory(newCategoryName.getDisplayName())) {
            return;
        }
        
        final String selectedCategory = (String) dialog.categoryList.getSelectedValue();

        //-------- Check with the user if this is correct
        final int decision = JOptionPane.showConfirmDialog(null, 
                              Language.getMessage("CategoriesDialog.28")+selectedCategory+
                              Language.getMessage("CategoriesDialog.29")+newCategory+"'",
                              "",JOptionPane.OK_CANCEL_OPTION);
        if (decision != JOptionPane.OK_OPTION) {
            return;
        }

        //-------- Rename old category to new category in all accounts/operations/memory
        Account.renameCategoryInAll(selectedCategory, newCategory);
        PlannedOperation.renameCategory(selectedCategory, newCategory);
        Categories.removeCategory(selectedCategory);

        //------- Add the new Category to the categories collection
        CategoryLabel addedCategory;
        try {
            // The new name is added as a fresh category; its returned label gives the display name
            // used to reselect it.
            addedCategory = Categories.addCategory(newCategory);
        } catch (Exception e) {
            Log.error(CategoriesDialog.className, "btnEditSelectedCategory.actionPerformed()(2): " +
                "adding category '"+newCategory+"': "+e.getMessage());
            return;
        }

        //-------- Make sure the Categories are now sorted correctly
        Categories.sort();

        //-------- Refresh the user-list in the GUI
        CategoriesDialog.loadCategories(dialog.categoryModel);
        // true scrolls the list so the newly selected entry is visible.
        dialog.categoryList.setSelectedValue(addedCategory.getDisplayName(), true);
        
        //-------- Update the current Account if an Account is stacked, then refresh the tables
        if (AccountStack.hasStackedAccount()) {
            // With an Account stacked, the current Account is renamed as well, on top of the
            // rename in all Accounts.
            final Account account = AccountStack.getCurrentAccount();
            account.renameCategory(selectedCategory, newCategory);
        }
        // Both tables are told all their data changed, so rows showing the old name are redrawn.
        MainWindow.accountTable.getTableModel().fireTableDataChanged();
        MainWindow.plannedTable.getTableModel().fireTableDataChanged();
    }

}
