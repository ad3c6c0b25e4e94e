package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import moneyview.Log;
import moneyview.account.CategoryLabel;
import moneyview.account.Categories;

final class AddCategoryListener implements ActionListener {

    final CategoriesDialog dialog;

    AddCategoryListener(final CategoriesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        //-------- Read Category from text field
        final String categoryName = dialog.nameField.getText();
        // A name rejected by checkNewCategory leaves the dialog unchanged.
        if (!dialog.checkNewCategory(categoryName)) {
            return;
        }
        
        //-------- Add the Category to the categories collection
        CategoryLabel newLabel;
        try {
            // If adding throws, the error is only logged, and the list and the name field stay as
            // they were.
            newLabel = Categories.addCategory(categoryName);
        } catch (Exception e) {
            Log.error(CategoriesDialog.className, "btnAddNewCategory.actionPerformed(): " +
            		"adding category '"+categoryName+"': "+e.getMessage());
            return;
        }

        //-------- Make sure the Categories are now sorted correctly
        Categories.sort();

        //-------- Refresh the user-list in the GUI
        CategoriesDialog.loadCategories(dialog.categoryModel);
        // The list is reselected by display name. The field is cleared only after a successful
        // add.
        dialog.categoryList.setSelectedValue(newLabel.getDisplayName(), true);
        dialog.nameField.setText("");
    }

}
