/*
 * Builds a modal dialog that lists the user's categories, with a name field and add, delete,
 * rename and move buttons whose listeners work on this dialog's package-visible fields. Every
 * action button starts disabled; a list selection listener and a name-field key listener are
 * attached alongside them. checkNewCategory is the validation step available to those listeners,
 * and loadCategories refills the list model from Categories. The three keyboard callbacks are
 * empty.
 */
package moneyview.gui;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import moneyview.Log;
import moneyview.account.Categories;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.locale.Language;

public class CategoriesDialog extends JDialog implements ItemViewCallbacks {
	
	static final String className = CategoriesDialog.class.getSimpleName();
	
	JTextField nameField;
	DefaultListModel categoryModel;
	JList categoryList = new JList();
	
	JButton addButton, deleteButton, renameButton, moveButton;
	
	/**
	 * Showing registers the dialog with KeyboardMainListener and attaches a WindowCloseListener
	 * before the dialog appears; hiding only calls the superclass.
	 */
	public void setVisible(final boolean b) {
		
		if (b) {
			KeyboardMainListener.addCurrentListener(this);
			addWindowListener(new WindowCloseListener(this, this));
		}
		
		super.setVisible(b);
	}
	
	/**
	 * These ItemViewCallbacks hooks are left empty, so calls to them have no effect on this
	 * dialog.
	 */
	@Override
	public final void onEscape() { }
	@Override
	public final void onEnter() { }
	@Override
	public final void onDelete() { }
	
	
	/**
	 * The true argument makes the dialog modal, so the code that opens it waits until it closes.
	 * The window sits 300 pixels right and down from the main frame's corner.
	 */
	public CategoriesDialog(final Frame frame, final String title) {
		
		// Modal, so OpenDialogListener saves the changes once the dialog is closed.
		super(frame, title, true);
		setResizable(false);
		setSize(644, 562);
		
		setLocation(MainWindow.getFrame().getX() + 300, MainWindow.getFrame().getY() + 300);
		
		// With no layout manager, each component appears only where its own setBounds puts it, in
		// pixels inside the fixed 644x562 window.
		getContentPane().setLayout(null);
		
		/* category list scroller */
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(0, 0, 638, 285);
		getContentPane().add(scrollPane);
		
		// category list
		categoryList.addListSelectionListener(new SelectionEnabler(this));
		scrollPane.setViewportView(categoryList);
		
		// The model is created and filled before any button can be used; loadCategories clears it
		// first, so it can be called again to refresh the list.
		categoryModel = new DefaultListModel();
		categoryList.setModel(categoryModel);
		loadCategories(categoryModel);
		
		/* new category name */
		nameField = new JTextField();
		nameField.addKeyListener(new TextEnableListener(this));
		nameField.setBounds(10, 386, 386, 27);
		getContentPane().add(nameField);
		nameField.setColumns(10);
		
		/* Close button */
		JButton btnClose = new JButton(
				"<html>" + Language.getMessage("CategoriesDialog.1") + "</html>");
		btnClose.addActionListener(new DisposeListener(this));
		btnClose.setBounds(251, 487, 135, 36);
		getContentPane().add(btnClose);
		
		// add category button
		addButton = new JButton(
				"<html>" + Language.getMessage("CategoriesDialog.4") + "</html>");
		// Stays disabled until the name-field key listener changes it, so an empty field cannot be
		// added.
		addButton.setEnabled(false);
		addButton.addActionListener(new AddCategoryListener(this));
		addButton.setBounds(406, 386, 203, 27);
		getContentPane().add(addButton);
		
		JLabel lblNewCategoryrules = new JLabel(
				"<html>"
				+ Language.getMessage("CategoriesDialog.8")
				+ Language.getMessage("CategoriesDialog.9")
				+ "</html>");
		lblNewCategoryrules.setBounds(10, 420, 599, 36);
		getContentPane().add(lblNewCategoryrules);
		
		/* Rename Category button */
		this.deleteButton = new JButton(
				"<html>" + Language.getMessage("CategoriesDialog.12") + "</html>");
		// The three action buttons share one row at x 23, 228 and 433, each 182 wide; all start
		// disabled.
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(new DeleteCategoryListener(this));
		deleteButton.setBounds(433, 307, 182, 44);
		getContentPane().add(deleteButton);
		
		/* Delete Category button */
		this.renameButton = new JButton(
				"<html>" + Language.getMessage("CategoriesDialog.24") + "</html>");
		renameButton.setEnabled(false);
		renameButton.addActionListener(new EditCategoryListener(this));
		renameButton.setBounds(23, 307, 182, 44);
		getContentPane().add(renameButton);
		
		/* Move Category to higher level button */
		this.moveButton = new JButton(
				"<html>" + Language.getMessage("CategoriesDialog.33") + "</html>");
		moveButton.setEnabled(false);
		moveButton.addActionListener(new MoveCategoryListener(this));
		moveButton.setBounds(228, 307, 182, 44);
		getContentPane().add(moveButton);
		
		/* GUI elements separator */
		JSeparator separator = new JSeparator();
		separator.setBounds(10, 373, 618, 2);
		getContentPane().add(separator);
		
		/* GUI elements separator */
		JSeparator separator_1 = new JSeparator();
		separator_1.setBounds(10, 467, 618, 2);
		getContentPane().add(separator_1);
	}
	
	/**
	 * Clears the model, then appends each user category in the order Categories returns them, so
	 * repeated calls replace the list instead of growing it.
	 */
	static void loadCategories(final DefaultListModel categoryModel) {
		categoryModel.clear();
		for (String category : Categories.getUserCategories()) {
			categoryModel.addElement(category);
		}
	}
	
	// method to validate new category
	final boolean checkNewCategory(final String newName) {
		
		// check for illegal input
		for (String keyWord : Language.getReservedKeywords()) {
			
			// A plain substring test: the name is rejected if a reserved keyword appears anywhere
			// inside it, not only as the whole name. The first keyword found ends the check.
			if (newName.contains(keyWord)) {
				
				JOptionPane.showMessageDialog(
						getContentPane(), "\"" + keyWord + Language.getMessage("CategoriesDialog.46"),
						"INFO", JOptionPane.INFORMATION_MESSAGE);
				
				return false;
			}
		}
		
		try {
			
			// Categories signals an invalid name by throwing; its message is shown to the user and
			// logged. true comes back only when no keyword matched and this call returned
			// normally.
			Categories.validateCategory(newName);
			
			return true;
			
		} catch (Exception ex) {
			
			JOptionPane.showMessageDialog(
					getContentPane(),
					ex.getMessage(),
					Language.getMessage("WINDOW_TITLE_ERROR"),
					JOptionPane.INFORMATION_MESSAGE);
			
			Log.error(className, "checkNewCategory: checking category '"
					+ newName + "': " + ex.getMessage());
			
			return false;
		}
	}
}
