/*
 * Builds and runs the main Swing window of a money-tracking application. It is a frame whose
 * content panel switches between a summary panel and an account panel holding the transaction
 * table, with planned-item and report panels and a menu bar whose items hand work to listener
 * classes. All widgets, panels, tables and the file password live in static fields, so the
 * constructor must finish buildUi before static helpers such as displayAccount, setReportDays,
 * setReportPeriod or searchAccounts touch them. addAccount creates or loads an Account, adds it to
 * Account.accounts and gives it its menu entries. loadFile parses a QIF or OFX file, merges its
 * transactions into an account the user picks and then shows that account through displayAccount.
 */
package moneyview.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.NoSuchPaddingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import moneyview.Log;
import moneyview.account.Account;
import moneyview.account.AccountException;
import moneyview.account.MoneyUtils;
import moneyview.account.OfxLineParser;
import moneyview.account.OfxSaxParser;
import moneyview.account.PlannedOperation;
import moneyview.account.QifParser;
import moneyview.account.Transaction;
import moneyview.gui.widget.KeyboardMainListener;
import moneyview.gui.widget.PasswordInputDialog;
import moneyview.locale.Language;
import moneyview.prefs.Preferences;

/**
 * Instances hold no fields of their own: each instance is handed to listeners as this, while every
 * widget is stored in a static field, so a second construction would replace the first window's
 * widgets.
 */
public class MainWindow {
  static final String TAG = MainWindow.class.getSimpleName();
  /**
   * Assigned only in buildUi; getFrame returns null until a MainWindow has been constructed.
   */
  static JFrame frame;
  /**
   * Holds exactly one child at a time: the summary panel after start-up, the account panel after
   * displayAccount.
   */
  public static JPanel contentPanel;
  static SummaryHtmlPanel summaryPanel = null;
  static ReportsHtmlPanel reportsPanel = null;
  static HomePanel accountPanel;
  static PlannedItemsPanel plannedPanel = null;
  /**
   * Password for encrypted account files. It stays null until addAccount gets a password that
   * loads a file, and is then reused for later loads and for saving newly created accounts.
   */
  public static String accountFilePassword = null;
  protected static ItemTable accountTable;
  protected static PlannedItemTable plannedTable;
  /**
   * Shared by the header rows of both the account table and the planned-items table.
   */
  private static final Font headerFont = new Font("Sans Serif", Font.BOLD, 14);
  /**
   * Gets one item per account that addAccount registers, in the order the accounts are added.
   */
  static List<JMenuItem> accountMenuItems = new ArrayList<JMenuItem>();

  protected static JMenuBar menuBar;
  protected static JMenu fileMenu;
  protected static JMenu toolsMenu;
  /**
   * Toolbar buttons whose state MenuStateUtil keeps in step with the menus.
   */
  protected static JButton saveButton = new JButton();
  protected static JButton printButton = new JButton();
  protected static JButton searchButton = new JButton();
  protected static JButton chartButton = new JButton();
  protected static JButton reconcileButton = new JButton();
  protected static JButton openButton = new JButton();
  protected static JButton settingsButton = new JButton();

  protected static JMenu accountMenu;
  protected static JMenu accountPropertiesMenu;
  protected static JMenu periodMenu;
  protected static JMenu reportDaysMenu;
  protected static JMenuItem showReportsItem;
  /**
   * Starts at -100, and buildUi sets it to 9 once the period menu is built; MainWindow only writes
   * this field and never reads it.
   */
  protected static int reportPeriodIndex = -100;
  /**
   * The four period checkboxes act as one exclusive group kept in step by setReportPeriod.
   */
  protected static JCheckBoxMenuItem period30Item;
  protected static JCheckBoxMenuItem period90Item;
  protected static JCheckBoxMenuItem period182Item;
  protected static JCheckBoxMenuItem period365Item;
  /**
   * The seven report-length checkboxes act as one exclusive group kept in step by setReportDays.
   */
  protected static JCheckBoxMenuItem days30Item;
  protected static JCheckBoxMenuItem days90Item;
  protected static JCheckBoxMenuItem days182Item;
  protected static JCheckBoxMenuItem days365Item;
  protected static JCheckBoxMenuItem days730Item;
  protected static JCheckBoxMenuItem days1826Item;
  protected static JCheckBoxMenuItem days3652Item;

  protected static JMenu optionsMenu;
  /**
   * Its items are cleared and rebuilt by rebuildSaveLocationMenu each time the save directory
   * changes.
   */
  protected static JMenu saveLocationMenu;

  protected static JMenuItem showMainPanelItem;
  protected static JMenuItem newAccountItem;
  protected static JMenuItem deleteAccountItem;
  protected static JMenuItem importQifItem;
  protected static JMenuItem importOfxItem;
  protected static JMenu importMenu;
  protected static JMenuItem importQifFolderItem;
  protected static JMenuItem exportArchiveItem;
  protected static JMenuItem importArchiveItem;
  protected static JMenuItem exitItem;
  protected static JMenuItem refreshItem;
  protected static JMenuItem closeWindowItem;
  protected static JMenuItem searchAccountItem;
  protected static JMenuItem searchAllItem;
  protected static JMenuItem backItem;
  protected static JMenuItem resizeColumnsItem;
  protected static JMenuItem openDialogItem;
  protected static JMenuItem markAllItemsItem;
  protected static JMenuItem lockAllItemsItem;
  protected static JMenuItem showOverviewItem;
  protected static JMenuItem aboutItem;

  /**
   * Time in milliseconds of the last refresh that scheduleRefresh accepted; starting at 0 means
   * the first call is always accepted.
   */
  private static long lastRefreshTime = 0;

  public static JFrame getFrame() {
    return frame;
  }

  /**
   * The look and feel is set before buildUi creates any component, so every widget is built with
   * Nimbus when that look is installed.
   */
  public MainWindow() {
    // Any exception while looking up or switching the look and feel is swallowed, so the window
    // still builds with the default look.
    try {
      for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
        if ("Nimbus".equals(info.getName())) {
          UIManager.setLookAndFeel(info.getClassName());
        }
      }
    } catch (Exception ex) {
    }
    buildUi();
  }

  private void buildUi() {
    KeyboardMainListener.init();

    // The colours are wrapped as ColorUIResource, the way look-and-feel defaults are, and are set
    // before any combo box exists so that new combo boxes pick them up.
    UIManager.put("ComboBox.selectionBackground", new ColorUIResource(UiStyles.yellow));
    UIManager.put("ComboBox.background", new ColorUIResource(UiStyles.paleBlue));

    frame = new JFrame();

    // Position and size come from the saved preferences, and the same listener object watches
    // window, window-state and component events.
    frame.setBounds(Preferences.getIntProperty("frame.left"),
    		Preferences.getIntProperty("frame.top"),
    		Preferences.getIntProperty("frame.width"),
        Preferences.getIntProperty("frame.height"));

    // Closing the window disposes it rather than exiting directly.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().setLayout(new BorderLayout(0, 0));
    frame.setIconImage(GuiUtil.getImageIcon("hmicon.png").getImage());
    // The title is the localized label followed by a fixed version string.
    frame.setTitle(Language.getMessage("MainWindow.0") + "2.2.2");
    // Restores the saved extended state, such as maximized, after the saved bounds are set.
    frame.setExtendedState(Preferences.getIntProperty("frame.state"));
    FrameStateListener frameListener = new FrameStateListener();
    frame.addWindowListener(frameListener);
    frame.addWindowStateListener(frameListener);
    frame.addComponentListener(frameListener);

    // The wait cursor stays up for the whole build and is reset at the end of buildUi.
    GuiUtil.showWaitCursor();

    summaryPanel = new SummaryHtmlPanel(this);
    reportsPanel = new ReportsHtmlPanel(this);

    contentPanel = new JPanel();
    frame.getContentPane().add(contentPanel);

    contentPanel.setLayout(new BorderLayout(0, 0));
    // The summary panel is the first thing shown; displayAccount later replaces it with the
    // account panel.
    contentPanel.add(summaryPanel);

    accountTable = new ItemTable();
    accountTable.setShowGrid(false);
    accountTable.setModel(accountTable.createTableModel());
    ItemTableCellRenderer itemRenderer = new ItemTableCellRenderer();
    // One renderer instance serves both Integer and String columns, and String cells also get the
    // shared editor below.
    accountTable.setDefaultRenderer(Integer.class, itemRenderer);
    accountTable.setDefaultRenderer(String.class, itemRenderer);
    AItemTableCellEditor itemEditor = new AItemTableCellEditor();
    accountTable.setDefaultEditor(String.class, itemEditor);
    accountTable.setBackground(Color.white);
    accountTable.getTableHeader().setReorderingAllowed(false);
    accountTable.getTableHeader().setFont(headerFont);
    accountTable.getTableHeader().setBackground(UiStyles.lightLavender);
    accountTable.getTableHeader().setForeground(UiStyles.darkOlive);
    accountTable.getTableHeader().setToolTipText(Language.getMessage("MainWindow.9"));
    // The table is registered as its own component listener, so it is notified when it is resized.
    accountTable.addComponentListener(accountTable);
    accountTable.addMouseListener(new ItemPopupListener());
    // Header clicks go to a listener that is given this window.
    accountTable.getTableHeader().addMouseListener(new ColumnHeaderClickListener(this));

    accountPanel = new HomePanel(accountTable);
    
    // Several rows can be selected.
    accountTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // The selection listener is attached to the table's current selection model, so it reacts
    // whenever the selected rows change.
    ListSelectionModel selectionModel = accountTable.getSelectionModel();
    selectionModel.addListSelectionListener(new ItemTableSelectionListener());
    accountTable.setSelectionModel(selectionModel);

    // Set up like the account table, with its own renderer and editor and a different header
    // background, but without a header tooltip or a header click listener.
    plannedTable = new PlannedItemTable();
    plannedTable.setShowGrid(false);
    plannedTable.setModel(plannedTable.createTableModel());
    PlannedItemCellRenderer plannedRenderer = new PlannedItemCellRenderer();
    plannedTable.setDefaultRenderer(Integer.class, plannedRenderer);
    plannedTable.setDefaultRenderer(String.class, plannedRenderer);
    PlannedItemCellEditor plannedEditor = new PlannedItemCellEditor();
    plannedTable.setDefaultEditor(String.class, plannedEditor);
    // Only one planned row can be selected at a time.
    plannedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    plannedTable.setBackground(Color.white);
    plannedTable.getTableHeader().setReorderingAllowed(false);
    plannedTable.getTableHeader().setFont(headerFont);
    plannedTable.getTableHeader().setBackground(UiStyles.darkMaroon);
    plannedTable.getTableHeader().setForeground(UiStyles.darkOlive);
    plannedTable.addComponentListener(plannedTable);
    plannedTable.addMouseListener(new PlannedItemPopupListener());

    plannedPanel = new PlannedItemsPanel(plannedTable);

    menuBar = new JMenuBar();
    menuBar.setAlignmentX(0.0F);
    // The menu bar goes above the content panel.
    frame.getContentPane().add(menuBar, BorderLayout.NORTH);

    // The File menu groups, between separators: show main panel; create, delete and account
    // properties; QIF/OFX import; folder import; archive export and import; exit; refresh and
    // close.
    fileMenu = new JMenu(Language.getMessage("MainWindow.10"));
    menuBar.add(fileMenu);
    fileMenu.setHorizontalAlignment(SwingConstants.LEFT);

    showMainPanelItem = new JMenuItem(Language.getMessage("MainWindow.8"));
    fileMenu.add(showMainPanelItem);
    showMainPanelItem.setHorizontalAlignment(SwingConstants.LEFT);
    showMainPanelItem.addActionListener(new ShowMainPanelListener(this));

    fileMenu.addSeparator();

    // The same localized label is used for the menu item and is also passed to its listener.
    String newAccountLabel = Language.getMessage("MainWindow.11");
    newAccountItem = new JMenuItem(newAccountLabel);
    newAccountItem.addActionListener(new NewAccountListener(this, newAccountLabel));
    fileMenu.add(newAccountItem);

    deleteAccountItem = new JMenuItem(Language.getMessage("MainWindow.13"));
    deleteAccountItem.addActionListener(new DeleteAccountAction(this));
    fileMenu.add(deleteAccountItem);

    // Starts empty; addAccount adds one item per account.
    accountPropertiesMenu = new JMenu(Language.getMessage("MainWindow.19"));
    fileMenu.add(accountPropertiesMenu);

    fileMenu.addSeparator();

    importQifItem = new JMenuItem(Language.getMessage("MainWindow.20"));
    importQifItem.addActionListener(new ImportQifAction(this));
    fileMenu.add(importQifItem);
    importOfxItem = new JMenuItem(Language.getMessage("MainWindow.30"));
    importOfxItem.addActionListener(new ImportOfxAction(this));
    fileMenu.add(importOfxItem);

    fileMenu.addSeparator();

    importMenu = new JMenu(Language.getMessage("MainWindow.39"));

    importQifFolderItem = new JMenuItem(Language.getMessage("MainWindow.40"));
    importQifFolderItem.addActionListener(new ImportQifFolderAction(this));
    importMenu.add(importQifFolderItem);
    fileMenu.add(importMenu);

    fileMenu.addSeparator();

    exportArchiveItem = new JMenuItem(Language.getMessage("MainWindow.59"));
    exportArchiveItem.addActionListener(new ExportArchiveListener(this));
    fileMenu.add(exportArchiveItem);
    importArchiveItem = new JMenuItem(Language.getMessage("MainWindow.68"));
    importArchiveItem.addActionListener(new ImportArchiveListener(this));
    fileMenu.add(importArchiveItem);

    fileMenu.addSeparator();

    exitItem = new JMenuItem(Language.getMessage("MainWindow.56"));
    exitItem.addActionListener(new ExitConfirmListener(this));
    fileMenu.add(exitItem);

    fileMenu.addSeparator();

    refreshItem = new JMenuItem(Language.getMessage("MainWindow.79"));
    refreshItem.addActionListener(new RefreshListener(this));
    fileMenu.add(refreshItem);
    closeWindowItem = new JMenuItem(Language.getMessage("MainWindow.80"));
    closeWindowItem.addActionListener(new CloseWindowListener(this));
    fileMenu.add(closeWindowItem);

    toolsMenu = new JMenu(Language.getMessage("MainWindow.81"));
    menuBar.add(toolsMenu);

    searchAccountItem = new JMenuItem(Language.getMessage("MainWindow.82"));
    // searchAccountItem is also the item handed to AccountStack.pushAccount in searchAccounts.
    searchAccountItem.addActionListener(new NewItemListener(this));
    toolsMenu.add(searchAccountItem);
    searchAllItem = new JMenuItem(Language.getMessage("MainWindow.85"));
    searchAllItem.addActionListener(new SearchListener(this));
    toolsMenu.add(searchAllItem);
    backItem = new JMenuItem(Language.getMessage("MainWindow.89"));
    backItem.addActionListener(new ResetListener(this));
    toolsMenu.add(backItem);
    // Starts disabled; nothing in MainWindow enables it.
    backItem.setEnabled(false);

    toolsMenu.addSeparator();

    resizeColumnsItem = new JMenuItem(Language.getMessage("MainWindow.90"));
    resizeColumnsItem.addActionListener(new ResizeColumnsListener(this));
    toolsMenu.add(resizeColumnsItem);

    toolsMenu.addSeparator();

    String openDialogLabel = Language.getMessage("MainWindow.91");
    openDialogItem = new JMenuItem(openDialogLabel);
    openDialogItem.addActionListener(new OpenDialogListener(this, openDialogLabel));
    toolsMenu.add(openDialogItem);

    JMenuItem resetLocaleItem = new JMenuItem(Language.getMessage("MainWindow.114"));
    resetLocaleItem.addActionListener(new ResetLocaleListener(this));
    toolsMenu.add(resetLocaleItem);

    JMenuItem removeUnusedCategoriesItem = new JMenuItem(Language.getMessage("MainWindow.113"));
    removeUnusedCategoriesItem.addActionListener(new RemoveUnusedCategoriesListener(this));
    toolsMenu.add(removeUnusedCategoriesItem);

    toolsMenu.addSeparator();

    markAllItemsItem = new JMenuItem(Language.getMessage("MainWindow.92"));
    markAllItemsItem.addActionListener(new MarkAllItemsListener(this));
    toolsMenu.add(markAllItemsItem);

    lockAllItemsItem = new JMenuItem(Language.getMessage("MainWindow.95"));
    lockAllItemsItem.addActionListener(new LockAllItemsListener(this));
    toolsMenu.add(lockAllItemsItem);

    // Starts empty; addAccount appends one item and one separator per account.
    accountMenu = new JMenu(Language.getMessage("MainWindow.98"));
    menuBar.add(accountMenu);
    
    // Report-length menu: a Show reports item, then seven checkboxes from 30 to 3652 days that
    // setReportDays keeps mutually exclusive.
    reportDaysMenu = new JMenu(Language.getMessage("MainWindow.192"));
    menuBar.add(reportDaysMenu);

    String showReportsLabel = Language.getMessage("MainWindow.193");
    showReportsItem = new JMenuItem(showReportsLabel);
    showReportsItem.addActionListener(new ShowReportsListener(this));
    reportDaysMenu.add(showReportsItem);

    reportDaysMenu.addSeparator();

    reportDaysMenu.addSeparator();

    days30Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.194"));
    days30Item.addActionListener(new Period30DaysListener(this));
    reportDaysMenu.add(days30Item);
    days90Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.195"));
    days90Item.addActionListener(new Period90DaysListener(this));
    reportDaysMenu.add(days90Item);
    days182Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.196"));
    days182Item.addActionListener(new Period182DaysListener(this));
    reportDaysMenu.add(days182Item);
    days365Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.197"));
    days365Item.addActionListener(new Period365DaysListener(this));
    reportDaysMenu.add(days365Item);
    days730Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.198"));
    days730Item.addActionListener(new Period730DaysListener(this));
    reportDaysMenu.add(days730Item);
    days1826Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.199"));
    days1826Item.addActionListener(new Period1826DaysListener(this));
    reportDaysMenu.add(days1826Item);
    days3652Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.200"));
    days3652Item.addActionListener(new Period3652DaysListener(this));
    reportDaysMenu.add(days3652Item);

    // Period menu: an overview item and four period checkboxes, after which addAccount appends one
    // graph checkbox per account.
    periodMenu = new JMenu(Language.getMessage("MainWindow.99"));
    menuBar.add(periodMenu);

    showOverviewItem = new JMenuItem(Language.getMessage("MainWindow.100"));
    showOverviewItem.addActionListener(new ShowOverviewListener(this));
    periodMenu.add(showOverviewItem);

    periodMenu.addSeparator();
    periodMenu.addSeparator();
    period30Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.101"));

    period30Item.addActionListener(new ShowDays30Action(this));
    periodMenu.add(period30Item);
    period90Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.102"));

    period90Item.addActionListener(new ShowDays90Action(this));
    periodMenu.add(period90Item);
    period182Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.103"));

    period182Item.addActionListener(new ShowDays182Action(this));
    periodMenu.add(period182Item);
    period365Item = new JCheckBoxMenuItem(Language.getMessage("MainWindow.104"));

    period365Item.addActionListener(new ShowDays365Action(this));
    periodMenu.add(period365Item);
    
    periodMenu.addSeparator();
    periodMenu.addSeparator();
    reportPeriodIndex = 9;

    optionsMenu = new JMenu(Language.getMessage("MainWindow.105"));
    menuBar.add(optionsMenu);
    saveLocationMenu = new JMenu(Language.getMessage("MainWindow.106"));
    optionsMenu.add(saveLocationMenu);
    // Fills the save-location submenu from the saved directories before the language and
    // encryption entries are added below it.
    rebuildSaveLocationMenu();
    JMenu languageMenu = new JMenu(Language.getMessage("MainWindow.107"));

    optionsMenu.add(languageMenu);
    JCheckBoxMenuItem encryptFilesItem = new JCheckBoxMenuItem(Language.getMessage("MainWindow.201"));
    optionsMenu.add(encryptFilesItem);
    encryptFilesItem.addActionListener(new EncryptFilesToggleListener(this, encryptFilesItem));
    // The checkbox starts checked only when the stored value is exactly "true"; a missing or any
    // other value leaves it unchecked.
    if ((Preferences.getStringProperty("hmy.encrypt_files") != null) &&
        (Preferences.getStringProperty("hmy.encrypt_files").equals("true")))
        encryptFilesItem.setSelected(true);
    // Language.localeCodes and Language.languageNames are read as parallel arrays indexed by i,
    // and the loop is bounded by the codes array. The entry whose code equals the stored
    // hmy.locale starts checked.
    for (int i = 0; i < Language.localeCodes.length; i++)
    {
      JCheckBoxMenuItem localeItem = new JCheckBoxMenuItem(Language.languageNames[i] + " - " + Language.localeCodes[i]);
      String localeCode = Language.localeCodes[i];
      localeItem.addActionListener(new LocaleMenuListener(this, localeCode));
      languageMenu.add(localeItem);
      if ((Preferences.getStringProperty("hmy.locale") != null) &&
          (Preferences.getStringProperty("hmy.locale").equals(localeCode)))
      {
        localeItem.setSelected(true);
      }
    }

    optionsMenu.addSeparator();
    JMenuItem websiteItem = new JMenuItem(Language.getMessage("MainWindow.117"));
    websiteItem.addActionListener(new OpenWebsiteAction(this));
    optionsMenu.add(websiteItem);

    aboutItem = new JMenuItem(Language.getMessage("MainWindow.121"));
    aboutItem.addActionListener(new AboutDialogAction(this));
    optionsMenu.add(aboutItem);

    // Account loading is queued on the event thread only after every menu and table field has been
    // assigned.
    SwingUtilities.invokeLater(new LoadAccountFilesThread(this));
 
    // Always accepted here, because lastRefreshTime is still 0.
    scheduleRefresh();

    // Lets files be dropped onto the window; the drop target is given this window.
    frame.setDropTarget(new FileDropTarget(this));

    GuiUtil.resetCursor();
  }

  /**
   * Shows one account by name. The name must match a loaded account, because the current account
   * is dereferenced right after it is set, with no null check.
   */
  public final void displayAccount(String accountName) {
    GuiUtil.showWaitCursor();

    // All children are removed first, so the account panel is the only content.
    contentPanel.removeAll();
    contentPanel.add(accountPanel);

    // The key listeners are flushed before the table is added, so keystrokes go to the account
    // table alone.
    KeyboardMainListener.flush();
    KeyboardMainListener.addCurrentListener(accountTable);
    
    contentPanel.repaint();
    Log.info(TAG, " Displaying account '" + accountName + "'");
    // The current account is set before the model is rebuilt, the bills sorted and the table
    // sorted on column index 2 with the flag false.
    AccountStack.setCurrentAccount(Account.findAccount(accountName));
    accountTable.setModel(accountTable.createTableModel());
    AccountStack.getCurrentAccount().getSortedBills();
    accountTable.sortByColumn(2, AccountStack.getCurrentAccount(), false);
    // Column widths are recomputed from the table's present width.
    accountTable.resizeColumns(accountTable.getWidth());

    accountPanel.titleLabel.setText("  " + AccountStack.getCurrentAccount().name);
    // The account-type icon is scaled to 32 by 32 pixels, the size also used for the account menu
    // items.
    accountPanel.titleLabel.setIcon(new ImageIcon(GuiUtil.getAccountTypeIcon(AccountStack.getCurrentAccount().accountType).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));

    // validate is needed after swapping children so the layout is recomputed before the repaint.
    contentPanel.validate();
    contentPanel.repaint();

    MenuStateUtil.highlightAccountItem(AccountStack.getCurrentAccount().name);


    accountPanel.refreshGraph(null);

    // Scrolling is queued with invokeLater so it runs after this layout and repaint have been
    // processed.
    SwingUtilities.invokeLater(new ScrollToSelectedThread(this));
    
    GuiUtil.resetCursor();
  }

  /**
   * Hiding and then showing the table forces Swing to lay it out and repaint it; the font is then
   * set to bold 20-point Serif.
   */
  static void repaintAccountTable() {
    accountTable.setVisible(false);
    accountTable.setVisible(true);
    accountTable.setFont(new Font("Serif", Font.BOLD, 20));
  }

  /**
   * Throttles refreshes to one per 20000 ms. For example, if a call is accepted at t=100000, a
   * call at t=115000 returns at once (115000 < 120000), and a call at t=120000 is accepted and
   * becomes the new mark. Rejected calls do not move the mark.
   */
  public static void scheduleRefresh() {
    long now = System.currentTimeMillis();
    if (now < lastRefreshTime + 20000L)
      return;
    lastRefreshTime = now;
    SwingUtilities.invokeLater(new UpdateWidthThread());
  }

  /**
   * All four period checkboxes are cleared and reset to black first, so at most one stays checked.
   * A value outside 30, 90, 182 and 365 leaves none checked but is still passed to
   * PlannedOperation.setGraphDays, and the planned panel is refreshed.
   */
  public static void setReportPeriod(int days) {
    period30Item.setSelected(false);
    period30Item.setForeground(Color.black);
    period90Item.setSelected(false);
    period90Item.setForeground(Color.black);
    period182Item.setSelected(false);
    period182Item.setForeground(Color.black);
    period365Item.setSelected(false);
    period365Item.setForeground(Color.black);
    switch (days) {
    case 30:
      period30Item.setSelected(true);
      period30Item.setForeground(UiStyles.darkMaroon);
      break;
    case 90:
      period90Item.setSelected(true);
      period90Item.setForeground(UiStyles.darkMaroon);
      break;
    case 182:
      period182Item.setSelected(true);
      period182Item.setForeground(UiStyles.darkMaroon);
      break;
    case 365:
      period365Item.setSelected(true);
      period365Item.setForeground(UiStyles.darkMaroon);
    }

    PlannedOperation.setGraphDays(days);
    plannedPanel.refresh();
  }

  /**
   * A value of 0 becomes 90; for example, setReportDays(0) checks the 90-day item and stores 90.
   */
  public static void setReportDays(int days) {
	int reportDays = days;
	if (days == 0)
	  reportDays = 90;
    days30Item.setSelected(false);
    days30Item.setForeground(Color.black);
    days90Item.setSelected(false);
    days90Item.setForeground(Color.black);
    days182Item.setSelected(false);
    days182Item.setForeground(Color.black);
    days365Item.setSelected(false);
    days365Item.setForeground(Color.black);
    days730Item.setSelected(false);
    days730Item.setForeground(Color.black);
    days1826Item.setSelected(false);
    days1826Item.setForeground(Color.black);
    days3652Item.setSelected(false);
    days3652Item.setForeground(Color.black);
    // A value with no matching item, such as 60, leaves every checkbox cleared but is still stored
    // in the preference below.
    switch (reportDays) {
    case 30:
      days30Item.setSelected(true);
      days30Item.setForeground(UiStyles.darkMaroon);
      break;
    case 90:
      days90Item.setSelected(true);
      days90Item.setForeground(UiStyles.darkMaroon);
      break;
    case 182:
      days182Item.setSelected(true);
      days182Item.setForeground(UiStyles.darkMaroon);
      break;
    case 365:
      days365Item.setSelected(true);
      days365Item.setForeground(UiStyles.darkMaroon);
      break;
    case 730:
      days730Item.setSelected(true);
      days730Item.setForeground(UiStyles.darkMaroon);
      break;
    case 1826:
      days1826Item.setSelected(true);
      days1826Item.setForeground(UiStyles.darkMaroon);
      break;
    case 3652:
        days3652Item.setSelected(true);
        days3652Item.setForeground(UiStyles.darkMaroon);
        break;
    }
    // The chosen length is saved as hmy.reports_days before any redraw.
    Preferences.putIntProperty("hmy.reports_days", reportDays);
    // When the reports panel is on screen, clicking Show reports again redraws it with the new
    // length; otherwise it is only drawn the next time it is opened.
    if (reportsPanel.isShowing())
      showReportsItem.doClick();
  }

  /**
   * Builds a temporary account named "searchResults" from the current account's matching bills and
   * pushes it onto AccountStack together with the search menu item. A current account must already
   * be set.
   */
  public static void searchAccounts(String searchString, int columnIndex) {
    Account searchAccount = new Account("searchResults");
    searchAccount.addBills(AccountStack.getCurrentAccount().searchBills(searchString, columnIndex));
    AccountStack.pushAccount(searchAccount, searchAccountItem);
    repaintAccountTable();
  }

  /**
   * Clears and rebuilds the submenu: a choose-directory item and a separator, then one checkbox
   * per saved directory. Clearing first means repeated calls never duplicate entries.
   */
  private static void rebuildSaveLocationMenu() {
    saveLocationMenu.removeAll();
    JMenuItem item = new JMenuItem(Language.getMessage("MainWindow.176"));
    saveLocationMenu.add(item);
    saveLocationMenu.addSeparator();
    item.addActionListener(new ChooseDirectoryAction());

    for (String dir : Preferences.getSaveDirs()) {
      JCheckBoxMenuItem dirItem = new JCheckBoxMenuItem(dir);
      saveLocationMenu.add(dirItem);
      // Only the directory equal to the current save location is checked and highlighted.
      if ((dir != null) &&
        (dir.equals(Preferences.getSaveLocation()))) {
        dirItem.setBackground(UiStyles.lightLavender);
        dirItem.setForeground(Color.blue);
        dirItem.setSelected(true);
      }
      dirItem.addActionListener(new OpenRecentMenuAction());
    }
  }

  /**
   * Saves every account to the current location before switching, so the data is written to the
   * old location. It then points the properties at the chosen directory, rebuilds the menu, warns
   * the user with the new path and disposes the frame.
   */
  public static void updateSaveLocationAndExit(String chosenDir)
  {
    Log.debug(TAG, "updateSaveLocationAndExit: chosen dir is: " + chosenDir);

    MoneyUtils.saveAll(false);

    Preferences.setPropertiesLocation(chosenDir);

    rebuildSaveLocationMenu();
    // The warning text is built as HTML from two localized parts, with the directory centred on
    // its own line.
    JOptionPane.showMessageDialog(frame, Language.getMessage("MainWindow.179") + Language.getMessage("MainWindow.180") + "<br><center>" + chosenDir + "</center></html>", Language.getMessage("MainWindow.183"), JOptionPane.WARNING_MESSAGE);

    frame.dispose();
  }

  /**
   * Offers the account names in Account.accounts order and preselects the one whose accountId
   * equals the given id. A null or unmatched id preselects the first account. Returns null after
   * an information message if the dialog is cancelled.
   */
  static String chooseAccount(String currentAccountId) {
    int i = 0;
    int currentAccountNumber = 0;
    String[] accountNames = new String[Account.accounts.size()];
    for (Account account : Account.accounts) {
      // If several accounts share the id, the last match wins. For example, with accounts A (id
      // "x") and B (id "x"), passing "x" preselects B.
      if ((account.accountId != null) && (account.accountId.equals(currentAccountId))) {
        currentAccountNumber = i;
      }
      accountNames[(i++)] = account.name;
    }
    String selectedAccountName = (String)JOptionPane.showInputDialog(null, Language.getMessage("MainWindow.26"), Language.getMessage("WINDOW_TITLE_SELECT"), JOptionPane.QUESTION_MESSAGE, null, accountNames, accountNames[currentAccountNumber]);

    if (selectedAccountName == null) {
      // It tells the user nothing was selected.
      JOptionPane.showMessageDialog(null, Language.getMessage("MainWindow.28"), Language.getMessage("WINDOW_TITLE_INFO"), JOptionPane.INFORMATION_MESSAGE, null);
    }

    return selectedAccountName;
  }

  /**
   * Has three modes: a new account gets an opening transaction, an encrypted file is loaded with a
   * password, and a plain file is loaded with a null password. Every mode then registers the
   * account, saves preferences and adds its menu entries.
   */
  void addAccount(boolean isNew, String accountName, String accountType, String initialAmount, String openingDate)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      InvalidKeySpecException, NoSuchPaddingException {
    Log.debug(TAG, "addAccount (" + isNew + ", " + accountName + ", " + accountType + ", " + initialAmount + ")");
    Account account = new Account(!isNew);
    if (isNew) {
      account.accountType = accountType;
      account.name = accountName;
      // The opening transaction carries the parsed initial amount and a localized payee. It is
      // dated today unless openingDate is given, in which case the date is read in slash format
      // using the language's day/month order.
      Transaction initialBill = new Transaction(MoneyUtils.parseAmount(initialAmount));
      initialBill.setPayee(Language.getMessage("MainWindow.155"));
      initialBill.setDate(new Date());
      if (openingDate != null) {
        initialBill.setDate(MoneyUtils.parseSlashDate(openingDate, MoneyUtils.isDayFirst()));
      }
      account.addBill(initialBill);
    } else if ((Preferences.getStringProperty("hmy.encrypt_files") != null) &&
        (Preferences.getStringProperty("hmy.encrypt_files").equals("true"))) {
      // A password is asked for only if none is stored yet; otherwise the stored one is reused for
      // this file.
      int attempts = 0;
      if (accountFilePassword == null) {
        // Ask for the password up to three times
        while (attempts < 3) {
          attempts++;
          PasswordInputDialog passwordDialog = new PasswordInputDialog(frame);
          passwordDialog.setVisible(true);
          if ((accountFilePassword = passwordDialog.password) == null) {
            continue;
          }
          try {
            account.load(accountName, accountFilePassword);
          } catch (Exception ex) {
            Log.error(TAG, "Loading account file '" + accountName + "': " + ex);
            accountFilePassword = null;
            continue;
          }
          break;
        }
        // For example, wrong password, cancel, wrong password uses all 3 attempts with a null
        // password, so a warning is shown and the process exits with status 10. A success on the
        // third attempt leaves a password set and does not exit.
        if (attempts >= 3 && accountFilePassword == null) {
          JOptionPane.showMessageDialog(frame, Language.getMessage("MainWindow.205"),
              Language.getMessage("WINDOW_TITLE_ERROR"), JOptionPane.WARNING_MESSAGE);
          System.exit(10);
        }
      } else {
        // With a password already stored, a load failure is logged and rethrown, so the account
        // is not added and its file is not overwritten by a later save.
        try {
          account.load(accountName, accountFilePassword);
        } catch (Exception ex) {
          Log.error(TAG, "Loading(2) account file '" + accountName + "': " + ex);
          throw ex;
        }
      }
    } else {
      account.load(accountName, null);
    }
    // Bills are sorted before the account joins Account.accounts.
    account.getSortedBills();
    Log.debug(TAG, " Adding account '" + account.name + "'");
    // New accounts are written to disk at once, using the stored password, which may be null;
    // loaded accounts are not rewritten here.
    Account.accounts.add(account);
    if (isNew) {
      account.save(accountFilePassword);
    }
    Preferences.save();

    // Each account gets three entries: the account menu, an overview checkbox at the end of the
    // period menu, and the account properties menu.
    JMenuItem accountItem = new JMenuItem(accountName, new ImageIcon(GuiUtil.getAccountTypeIcon(account.accountType).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    accountMenuItems.add(accountItem);
    accountItem.addActionListener(new OpenAccountMenuAction(this));
    accountMenu.add(accountItem);
    accountMenu.addSeparator();

    JCheckBoxMenuItem overviewItem = new JCheckBoxMenuItem(accountName);
    overviewItem.addActionListener(new ToggleGraphOptionAction(this));
    // The checkbox is styled the way setReportPeriod marks a selected item: checked and dark
    // maroon when the account's bills are graphed, black otherwise.
    if (account.isGraphBills()) {
      overviewItem.setSelected(true);
      overviewItem.setForeground(UiStyles.darkMaroon);
    } else {
      overviewItem.setForeground(Color.black);
    }
    periodMenu.add(overviewItem);

    JMenuItem propertiesItem = new JMenuItem(accountName, new ImageIcon(GuiUtil.getAccountTypeIcon(account.accountType).getImage().getScaledInstance(32, 32, Image.SCALE_SMOOTH)));
    accountPropertiesMenu.add(propertiesItem);
    propertiesItem.addActionListener(new AccountPropertiesAction(this));
    // A new account is opened at once by firing its own account menu item.
    if (isNew) {
      accountItem.doClick();
    }
  }

  /**
   * Imports a QIF or OFX file into a user-chosen account. invertDayAndMonth flips the day/month
   * order of the language for the first try. For example, in English with invert set, QIF dates
   * are read day first, and month first on retry.
   */
  void loadFile(boolean isQif, String fileName, boolean invertDayAndMonth, boolean qifOption) {
    GuiUtil.showWaitCursor();
    List<Transaction> list = null;
    // For example, with a day-first language and invertDayAndMonth set, the first QIF parse reads
    // dates month first.
    boolean dayFirst = MoneyUtils.isDayFirst();
    String fileAccountId = null;
    if (invertDayAndMonth) {
      dayFirst = !dayFirst;
    }
    try {
      if (isQif) {
        try {
          // Only an AccountException triggers the second parse with the other day/month order; any
          // other exception goes to the outer catch.
          list = new QifParser().loadFile(fileName, dayFirst, qifOption);
        } catch (AccountException formatException) {
          Log.warn(TAG, "loadFile: " + formatException.toString());
          // Retry with the other day/month order
          try {
            list = new QifParser().loadFile(fileName, !dayFirst, qifOption);
          } catch (Exception ex) {
            Log.error(TAG, "loadFile: " + ex.toString());
            ex.printStackTrace(System.err);
          }
        }
      } else {
        try {
          OfxSaxParser ofxImporter = new OfxSaxParser();
          list = ofxImporter.loadFile(fileName);
          // The account id is read from the parser that succeeded, and the QIF path leaves it
          // null.
          fileAccountId = ofxImporter.accountId;
        } catch (Exception ex) {
          // OFX is tried with OfxSaxParser first. Any exception there makes it retry the file with
          // OfxLineParser.
          try {
            OfxLineParser sgmlImporter = new OfxLineParser();
            list = sgmlImporter.loadFile(fileName);
            fileAccountId = sgmlImporter.accountId;
          } catch (Exception ex2) {
            Log.error(TAG, "loadFile: " + ex.toString() + " , then " + ex2.toString());
            ex2.printStackTrace(System.err);
          }
        }
      }
      Log.debug(TAG, "loadFile: Imported operations count=" + list.size());
      // An empty import returns without asking for an account; the finally block still resets the
      // cursor.
      if (list.size() <= 0) {
        return;
      }
      // The OFX account id preselects the matching account in the dialog, and a QIF import
      // preselects the first account.
      String accountName = chooseAccount(fileAccountId);
      if (accountName == null) {
        return;
      }
      Account account = Account.findAccount(accountName);
      List<Transaction> alreadyPresent = new ArrayList<>();
      // Every imported bill is flagged as imported. A bill matching an existing one is attached to
      // that bill as its pending match and is then dropped, so it is not added twice.
      for (int i = 0; i < list.size(); i++) {
        list.get(i).setNewlyImported(true);
        Transaction existing = account.findSimilarBill(list.get(i));
        if (existing != null) {
          existing.setTransfer(list.get(i));
          alreadyPresent.add(list.get(i));
        }
      }
      // Duplicates are removed after the index loop, because removing inside it would shift the
      // list and skip the element after each removal.
      for (Transaction bill : alreadyPresent) {
        list.remove(bill);
      }
      account.addBills(list);
      // Automatic categories are applied after the new bills are added.
      account.applyAutoCategories();
      // The account id is replaced by the file's id. A QIF import has none and keeps the old one.
      if (fileAccountId != null) {
        account.accountId = fileAccountId;
      }
      account.getSortedBills();
      accountTable.setModel(accountTable.createTableModel());
      // The table is re-sorted only when a current account exists.
      if (AccountStack.getCurrentAccount() != null) {
        accountTable.sortByColumn(2, AccountStack.getCurrentAccount(), false);
      }
      if (summaryPanel.isShowing()) {
        summaryPanel.refresh();
      }
      // Ends by switching to the account that received the import.
      displayAccount(accountName);
    } catch (Exception ex) {
      Log.error(TAG, "loadFile: " + ex.toString());
      JOptionPane.showMessageDialog(frame, Language.getMessage("MainWindow.172") + ex.getMessage(),
          Language.getMessage("WINDOW_TITLE_ERROR"), 2);
    } finally {
      GuiUtil.resetCursor();
    }
  }

  /**
   * Saves every account behind a wait cursor. A failure is only logged and printed, with no
   * dialog, and the cursor is reset either way.
   */
  static void saveAllAccounts() {
    GuiUtil.showWaitCursor();
    try {
      MoneyUtils.saveAll(true);
    } catch (Exception ex) {
      Log.error(TAG, "loadFile: " + ex.toString());
      ex.printStackTrace();
    }
    GuiUtil.resetCursor();
  }

  /**
   * The message is fetched after the locale changes, so it appears in the new language; menus that
   * are already built keep their current labels.
   */
  static void changeLocale(String localeCode) {
    Language.setLocale(localeCode);
    JOptionPane.showMessageDialog(null, Language.getMessage("MainWindow.149"));
  }
}
