package moneyview.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.Categories;
import moneyview.locale.Language;

/** Static library of useful GUI functions.
 */
public class GuiUtil {

    private static final String TAG = GuiUtil.class.getSimpleName();

    /** Load an icon from the 'images' resource folder.
     * @param fileName
     * @return ImageIcon
     */
    public static ImageIcon getImageIcon(final String fileName) {
        // The resource path is relative to GuiUtil's package. An unknown file name gives a null
        // URL from getResource.
        return new ImageIcon(GuiUtil.class.getResource("images/"+fileName));
    }
    
    
    /** Return the icon for the given accountType.
     * @param accountType
     * @return
     */
    public static ImageIcon getAccountTypeIcon(final String accountType) {
        // Returns null for any other type, including a different letter case such as "bank".
        ImageIcon accountTypeIcon = null;
        if (accountType.equals("Bank")) {
            accountTypeIcon = getImageIcon("bank.png");
        }
        if (accountType.equals("Cash")) {
            accountTypeIcon = getImageIcon("cash.png");
        }
        if (accountType.equals("CCard")) {
            accountTypeIcon = getImageIcon("ccard.png");
        }
        if (accountType.equals("Oth A")) {
            accountTypeIcon = getImageIcon("assets.png");
        }
        if (accountType.equals("Oth L")) {
            accountTypeIcon = getImageIcon("liabilities.png");
        }
        return accountTypeIcon;
    }

    /** Return a Swing-JButton with an icon of a calendar.
     * @param width
     * @param height
     * @return
     */
    public static JButton createCalendarButton(int width, int height) {
        final JButton calendarButton = new JButton();
        final ImageIcon calendarIcon = getImageIcon("calendar.png");            
        // Scales to exactly width by height, so the icon's aspect ratio is not kept.
        final Image jpgCalendarIcon = calendarIcon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
        final ImageIcon gifCalendarIcon = new ImageIcon(jpgCalendarIcon);
        calendarButton.setIcon(gifCalendarIcon);
        return calendarButton;
    }
    
    /** Return a Swing JButton with an icon of a menu
     * @param width
     * @param height
     * @return
     */
    public static JButton createMenuButton(int width, int height) {
        JButton menuButton = new JButton();
        final ImageIcon menuIcon = getImageIcon("menu.png");
        Image jpgMenuIcon = menuIcon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);
        ImageIcon gifMenuIcon = new ImageIcon(jpgMenuIcon);
        menuButton.setIcon(gifMenuIcon);
        return menuButton;
    }
    
    /** Create a JComboBox with 'no category', the user categories, 
     * plus a list of the transfer operations to other accounts.
     * @param currentAccount
     * @return
     */
    public static JComboBox createCategoryCombo(Account currentAccount) {
        //-------- Populate the combo-box with all categories
        JComboBox categoryCombo = new JComboBox();
        // "No category" is always the first item, then the user categories, then one "<transfer> :
        // <name>" item for each other account.
        categoryCombo.addItem(Language.getMessage("NoCategory"));
        Iterator iterator = Categories.getUserCategories().iterator();
        while (iterator.hasNext()) {
            String categoryName = (String) iterator.next();
            categoryCombo.addItem(categoryName);
        }
        iterator = Account.accounts.iterator();
        while (iterator.hasNext()) {
            Account account = (Account) iterator.next();
            // A null currentAccount lists every account. Accounts are matched by name, not by
            // identity.
            if (currentAccount != null) {
                if (currentAccount.name.equals(account.name)) {
                    // Skip same Account
                    continue;
                }
            }
            categoryCombo.addItem(Language.getMessage("TransferOperationBaseCategory")+" : "+account.name);
        }
        return categoryCombo;
    }

    
    private static int countSubcategories(String category) {
        int countSubcategories = 0;
        for (String thisCategory : Categories.getUserCategories()) {
            // Only entries of the form "category : x" count. For "Car", "Car : Fuel" counts, but
            // "Car" and "Carpet" do not.
            if (thisCategory.startsWith(category+" : ")) {
                countSubcategories++;
            }
        }
        return countSubcategories;
    }
    
    /** Return the first part of the category string, up to and not including the first ':'.
     *  Trimmed for spaces at both ends
     * @param category
     * @return
     */
    public static String getMainCategory(final String category) {
        // StringTokenizer skips empty tokens, so "Car : Fuel" gives "Car". An empty string or one
        // made only of ':' makes nextToken throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(category, ":");
        return st.nextToken().trim();
    }
    
    /** Return second part of category string, after the first ':', 
     * or null of only one part
     * @param category
     * @return
     */
    private static String getSubCategory(final String category) {
        // Only the second level is returned: "Car : Fuel : Diesel" gives "Fuel".
        StringTokenizer st = new StringTokenizer(category, ":");
        st.nextToken();
        if (!st.hasMoreTokens()) {
            return null;
        }
        return st.nextToken().trim();
    }
    
    /** Return the full category as a String, possibly with ' : ' and a sub-category.
     * @param e
     * @return
     */
    public static String getCategoryChosenInPopup(ActionEvent e) {
        String selectedItemLabel = e.getActionCommand();
        // Expects the source to be a JMenuItem whose parent is a JPopupMenu; any other source
        // fails the cast.
        JPopupMenu pop = (JPopupMenu) ((JMenuItem) e.getSource()).getParent();
        String chosenCategory = selectedItemLabel;
        if (pop.getInvoker() instanceof JMenu) {
            JMenu parentMenu = (JMenu)pop.getInvoker();
            // Inside a sub-menu, the main name is prefixed: "Fuel" under "Car" gives "Car : Fuel",
            // while "[ Car ]" gives just "Car". Top-level items return their label unchanged.
            chosenCategory = parentMenu.getText() + 
            (selectedItemLabel.startsWith("[")? "":" : "+selectedItemLabel);
        }
        Log.info(TAG, "getCategoryChosenInCategoryPopup()="+chosenCategory);
        return chosenCategory;
    }
    
    /** Create a pop-up menu  where the user can select a category.
     *     Simple rules for finding structure from category String:
     *     Categories with ' : ' are shown in a sub-menu named after the main category.
     *     A main category that exists on its own and has no sub-categories is shown as a plain item.
     *     All transfer operations (at end) are shown in a sub-menu with one item per other Account.
     * @param actionListener The ActionListener that listens for menu actions
     * @param currentAccount The current Account
     * @return popMenuCategory
     */
    public static JPopupMenu createCategoryPopup(ActionListener actionListener, Account currentAccount) {
        Log.debug(TAG, "getCategoryPopup()");
        JPopupMenu popMenuCategory = new JPopupMenu();
        JMenu menu = null;
        JMenuItem menuItem = null;
        // The grouping depends on getUserCategories listing each main category's entries next to
        // each other. A split group would get a second sub-menu with the same name.
        String previousCategory = null;
        
        //-------- (0-1) Create menu item for 'No category'
        menuItem = new JMenuItem(getMainCategory(Language.getMessage("NoCategory")));
        menuItem.setForeground(Color.blue);
        popMenuCategory.add(menuItem);
        menuItem.addActionListener(actionListener);
        
        //-------- (0-2) Create remaining menu items and potential top-level 
        // menus from different categories. 
        int menuItemCount = 0;
        for (String category : Categories.getUserCategories()) {
            // Only the first entry of each main category creates a plain item or a sub-menu.
            if (!getMainCategory(category).equals(previousCategory)) {
                //-------- (1) Set  previousCategory if new category
                if (Categories.hasCategory(getMainCategory(category)) &&
                        countSubcategories(getMainCategory(category)) == 0) {
                    //-------- (1-2) Category without sub-categorys : simple item in top-level menu
                    menuItem = new JMenuItem(category);
                    menuItem.setForeground(Color.blue);
                    popMenuCategory.add(menuItem);
                    menuItem.addActionListener(actionListener);
                    previousCategory = getMainCategory(category);
                }
                else {
                    //-------- (1-3) First item in sub-categories list, create new sub-menu
                    menu = new JMenu(getMainCategory(category));
                    popMenuCategory.add(menu);
                    menu.addActionListener(actionListener);
                    menuItemCount = 0;
                    previousCategory = getMainCategory(category);
                    // When the bare main category leads its group, it is shown as "[ name ]",
                    // which getCategoryChosenInPopup maps back to the plain name.
                    if (getSubCategory(category) == null) {
                        //-------- (1-4) Main category itself is a category: add it as '[ name ]' in the sub-menu
                        menuItem = new JMenuItem("[ "+getMainCategory(category)+" ]");
                        menuItem.setForeground(Color.blue);
                        menu.add(menuItem);
                        menuItem.addActionListener(actionListener);
                    }
                }
            }
            //-------- (2) If category has sub-category, add to previously created item
            if (getSubCategory(category) != null) {
                menuItem = new JMenuItem(getSubCategory(category));
                // Every other item gets a white background. The counter restarts with each
                // category sub-menu.
                if ((menuItemCount++%2) == 0) {
                    menuItem.setBackground(Color.white);
                }
                menu.add(menuItem);
                menuItem.addActionListener(actionListener);
            }
        }
        
        //-------- (3-1) Create item for separator between categories and transfer operations
        popMenuCategory.addSeparator();
        popMenuCategory.addSeparator();

        //-------- (3-2) Create item for top-level transfer-operation items
        menu = new JMenu(Language.getMessage("TransferOperationBaseCategory"));
        popMenuCategory.add(menu);
        
        //-------- (3-3) Create items for each other Account
        Iterator<Account> iterator = Account.accounts.iterator();
        while (iterator.hasNext()) {
            Account account = iterator.next();
            if (currentAccount != null) {
                if (currentAccount.name.equals(account.name)) {
                    // Skip same Account
                    continue;
                }
            }
            menuItem = new JMenuItem(account.name);
            // Account icons are scaled to 32x32. getAccountTypeIcon must return non-null for
            // account.accountType.
            menuItem.setIcon(new ImageIcon(GuiUtil.getAccountTypeIcon(account.accountType)
                                        .getImage().getScaledInstance(32,32, Image.SCALE_SMOOTH)));
            // The stripe counter continues from the last category sub-menu.
            if ((menuItemCount++%2) == 0) {
                menuItem.setBackground(Color.white);
            }
            menu.add(menuItem);
            menuItem.addActionListener(actionListener);
        }
        return popMenuCategory;
    }
    
    /** Later on the event thread, select the given cell and scroll the table to its row.
     * @param row
     * @param column - needed for changeSelection()
     */
    public static void scrollToRow(final JTable table, final int row, final int column) {
        // The selection and scrolling run later on the event dispatch thread. TableRowScroller is
        // only used as a Runnable here and is never started as a thread.
        SwingUtilities.invokeLater(new TableRowScroller(table, row, column));
    }

    /** Change the cursor to the predefined 'wait cursor' to indicate that the program is busy.
     */
    public static void showWaitCursor() {
        MainWindow.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /** Reset the cursor to the default cursor when the wait has terminated.
     */
    public static void resetCursor() {
        MainWindow.getFrame().setCursor(Cursor.getDefaultCursor());
    }

    /**
     * @param amountLong - amount in cents
     * @return amountString formatted as HTML, red if negative, else green
     */
    public static String formatAmountHtml(long amountLong) {
        // Zero counts as non-negative and is shown green.
        if (amountLong < 0) {
            return "<font color=\"#"+GuiUtil.colorToHex(UiStyles.darkRed)+"\">" +
                    moneyview.account.MoneyUtils.formatAmount(amountLong)+"</font>";
        }
        else {
            return "<font color=\"#"+GuiUtil.colorToHex(UiStyles.darkGreen)+"\">" +
                    moneyview.account.MoneyUtils.formatAmount(amountLong)+"</font>";
        }
    }

    /** Return the hex-value of a Color, like 'dddddd'
     * @param color
     * @return
     */
    public static String colorToHex(Color color) {
        // getRGB packs ARGB, so an opaque colour gives 8 hex digits and substring(2) drops the
        // alpha pair. For example, darkRed (132,0,0) gives "ff840000", which becomes "840000".
        return Integer.toHexString(color.getRGB()).substring(2);
    }
}
