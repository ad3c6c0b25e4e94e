package moneyview.gui;

import java.awt.Color;

import javax.swing.JMenuItem;

/**
 * Enables, disables and highlights the main window menus and toolbar
 * depending on the current state.
 */
public final class MenuStateUtil
{
  /**  This method gives the user a default fresh UI */
  public static void applyDefaultState()
  {
    updateMenuSelection(MainWindow.backItem);
    highlightAccountItem(null);
    // Order matters. This call disables the account items and the toolbar, and the next two
    // re-enable them. The result leaves the account, report and tools menus and the import items
    // disabled.
    setMenusEnabled(false);
    setAllItemsEnabled(true);
    setToolbarEnabled(true);
  }

  public static void applyDisabledState()
  {
    updateMenuSelection(MainWindow.backItem);
    highlightAccountItem(null);
    setMenusEnabled(false);
    // Toolbar stays disabled while the account items are re-enabled, and both imports are switched
    // off.
    setToolbarEnabled(false);
    setAllItemsEnabled(true);
    MainWindow.importArchiveItem.setEnabled(false);
    MainWindow.searchAccountItem.setEnabled(false);
  }
   
  /**
   * Starting an import disables the menus and offers close. Closing pops any stacked account
   * first, so setMenusEnabled reads the updated stack state.
   */
  public static void updateMenuSelection(JMenuItem menu)
  {
    if (menu.equals(MainWindow.importArchiveItem) || menu.equals(MainWindow.searchAccountItem))
    {
      MenuStateUtil.setMenusEnabled(false);
      MainWindow.backItem.setEnabled(true);
    }
    if (menu.equals(MainWindow.backItem))
    {
      if (AccountStack.hasStackedAccount())
      {
	    // pop the stacked account
        AccountStack.popAccount();
      }
      MenuStateUtil.setMenusEnabled(true);
      MainWindow.backItem.setEnabled(false);
    }
  }
   
  /** Central method that colors the items indicating the selected account */
  public static void highlightAccountItem(String accountName)
  {
    // Side effect: re-enables all menus before recoloring.
    MenuStateUtil.setMenusEnabled(true);
    for (JMenuItem menu : MainWindow.accountMenuItems)
    {
      if (accountName != null && accountName.equals(menu.getText()))
      {
        menu.setBackground(UiStyles.lightLavender);
        menu.setForeground(Color.BLUE);
      }
      else
      {
        menu.setBackground(UiStyles.paleGray);
        menu.setForeground(Color.BLACK);
      }
    }
  }
   
  private static void setAllItemsEnabled(boolean enabled)
  {
    for (JMenuItem itm : MainWindow.accountMenuItems)
    {
      itm.setEnabled(enabled);
    }
  }
   
  // Enabling / disabling
  private static void setMenusEnabled(boolean enabled)
  {
    MenuStateUtil.setAllItemsEnabled(enabled);
    setToolbarEnabled(enabled);
    MainWindow.accountMenu.setEnabled(enabled);
    MainWindow.fileMenu.setEnabled(true);
    MainWindow.periodMenu.setEnabled(enabled);
    MainWindow.toolsMenu.setEnabled(enabled || AccountStack.hasStackedAccount());
    // Import is offered only when no account is stacked, and close only when one is, so the tools
    // menu that holds close stays enabled then. The file menu, open and settings are always
    // enabled.
    MainWindow.importArchiveItem.setEnabled(enabled & !AccountStack.hasStackedAccount());
    MainWindow.searchAccountItem.setEnabled(enabled & !AccountStack.hasStackedAccount());
    MainWindow.backItem.setEnabled(AccountStack.hasStackedAccount());
  }

  private static void setToolbarEnabled(boolean enabled)
  {
    MainWindow.saveButton.setEnabled(enabled);
    MainWindow.printButton.setEnabled(enabled);
    MainWindow.accountPropertiesMenu.setEnabled(enabled);
    MainWindow.searchButton.setEnabled(enabled);
    MainWindow.chartButton.setEnabled(enabled);
    MainWindow.reconcileButton.setEnabled(enabled);
    MainWindow.openButton.setEnabled(true);
    MainWindow.settingsButton.setEnabled(true);
  }
}
