package moneyview.gui;

import javax.swing.JMenuItem;

import moneyview.Log;
import moneyview.account.Account;

/**  Handle the Current Account variable.
 * 
 * Holds the current Account, and at most one stacked Account: pushAccount() saves the current
 * Account on the stack and shows another one, popAccount() makes the stacked Account current again.
 */
public class AccountStack {

    private static final String logTag = AccountStack.class.getSimpleName();
    
    /** The active or current Account.
     */
    private static Account currentAccount = null;
    
    /** The Account saved by pushAccount(), until popAccount() restores it.
     */
    private static Account stackedAccount = null;

    /** Return the active (current) account.
     * 
     * @return
     */
    public static Account getCurrentAccount() {
        return currentAccount;
    }
    
    /** Set the current Account to the given Account.
     * @param account
     */
    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }
    
    /** Return true if an Account is stacked.
     * @return true if a Account is on stack.
     */
    public static boolean hasStackedAccount() {
        // The stack holds at most one Account.
        if (stackedAccount != null) {
            return true;
        }
        return false;
    }
    
    /** Make the given Account the current Account and place the current Account on the stack. 
     * Also update the menu selection.
     */
    public static void pushAccount(Account account, JMenuItem menuItem) {
        //-------- Don't push if an Account is already stacked
        if (stackedAccount != null) {
            // A second push is ignored completely: account does not become current and the menu
            // is not changed.
            Log.debug(logTag, "pushAccount() : stackedAccount="+stackedAccount);
            return;
        }

        //-------- Make account the current, first save the current on stack
        stackedAccount = currentAccount;
        currentAccount = account;

        //-------- Update menu item selection
        MenuStateUtil.updateMenuSelection(menuItem);
    }
    
    /** Remove the stacked Account and set the current Account to the stacked one. Update menu selection.
     */
    public static void popAccount() {
        //-------- Don't pop if empty
        if (stackedAccount == null) {
            // Popping with nothing stacked is a no-op.
            Log.debug(logTag, "popAccount() : stackedAccount="+stackedAccount);
            return;
        }
        
        //-------- Make the stacked Account the current one, then set stacked to 'no account'
        currentAccount = stackedAccount;
        // The menu always goes back to backItem, whichever Account is restored.
        stackedAccount = null;

        //-------- Show selection in Menu
        MenuStateUtil.updateMenuSelection(MainWindow.backItem);
    }
}
