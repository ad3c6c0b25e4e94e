package moneyview.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;
import moneyview.account.Transaction;
import moneyview.locale.Language;

/**
 * Auxiliary class implementing the {@link javax.swing.table.TableCellRenderer TableCellRenderer}
 * interface for styling the cells of the transaction table.
 *
 */
public class ItemTableCellRenderer extends JLabel implements TableCellRenderer {

    @SuppressWarnings("unused")
    private static final String logTag = ItemTableCellRenderer.class.getSimpleName();

    /**
     * Scaled once to 24 by 24 pixels and shared by all cells.
     */
    private static Icon attachmentIcon = new ImageIcon(GuiUtil.getImageIcon("attached.png").getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
    /**
     * One pixel of padding top and bottom, two pixels left and right, for unfocused cells.
     */
    private static EmptyBorder cellBorder = new EmptyBorder(1, 2, 1, 2);
    private static String tooltipText = "<html>" + Language.getMessage("AItemTableCellRenderer.2") + "</html>";

    /**
     * Get called from the {@link javax.swing.JTable#prepareRenderer JTable.prepareRenderer()} callback to indirect
     * the rendering.
     * Implemented features are:
     *
     * <ul>
     * <li>Put a pale blue background on odd rows</li>
     * <li>Adapt the row height for transactions with a transfer or non-standard transactions</li>
     * <li>Color the operation status cells according to the status</li>
     * <li>Put the attachment sign into the memo field cell</li>
     * <li>Give negative amounts and balances another foreground color</li>
     * <li>Display the transfer's details below the transaction's as an HTML string</li>
     * </ul>
     * @param table the parent table object to be rendered
     * @param value the content value of the cell
     * @param isSelected true, if we currently have a row selection stretching over this cell
     * @param hasFocus true, if we currently have the keyboard focus located on this cell
     * @param row the row index of this cell
     * @param column the column index of this cell
     * @return the renderer element sized and positioned for display
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // One label renders every cell, so all properties are reset on each call; anything set for
        // one cell would otherwise carry over to the next.
        Color textColor = UiStyles.darkOlive;
        Font font = UiStyles.arialBold12;
        Color bgColor = Color.white;
        // set background color to a pale blue for odd rows
        if (row % 2 > 0) {
            // The same row index fetches the account transaction below, so table rows must follow
            // the account's transaction order.
            bgColor = UiStyles.paleBlue;
        }
        // get the affected account transaction
        Transaction tx = AccountStack.getCurrentAccount().getBill(row);
        // Subsequently, check all options that change the cell's appearance
        if (isSelected) {
            // Selection overrides the stripe color, and selected rows always keep the bold font.
            bgColor = UiStyles.paleYellow;
        } else {
            // Plain font only for standard transactions without transfer; all others are bold.
            font = (tx.isStandard() && tx.getTransfer() == null) ? UiStyles.arialPlain12 : UiStyles.arialBold12;
        }

        this.setFont(font);
        // Then set the "opaque" property to enforce the background color to be shown
        // by the internal text component.
        this.setOpaque(true);
        this.setBackground(bgColor);
        this.setForeground(textColor);
        // Cleared on every call; only the memo column sets it again.
        this.setIcon(null);

        // use the focus highlight border on the focused cell
        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        } else {
            setBorder(cellBorder);
        }

        // Determine the row height that we need to display all elements. This depends
        // on the width of the payee column (which can be adjusted).
        int splitRowHeight = 140;
        int noticeRowHeight = 80;
        // Column 4 holds the payee. Below 350 pixels wide, rows get taller: 224 instead of 140 for
        // transfers and 96 instead of 80 for non-standard rows. Standard rows are always 28.
        if (table.getColumnModel().getColumn(4).getWidth() < 350) {
            splitRowHeight = 224;
            noticeRowHeight = 96;
        }
        // adjust the split transaction's row height dynamically
        if (tx.getTransfer() != null) {
            // setRowHeight makes the table lay out and repaint again, so it is called only when
            // the height differs; otherwise every render would trigger another repaint.
            if (MainWindow.accountTable.getRowHeight(row) != splitRowHeight) {
                MainWindow.accountTable.setRowHeight(row, splitRowHeight);
            }
        } else if (!tx.isStandard()){
            if (MainWindow.accountTable.getRowHeight(row) != noticeRowHeight) {
                MainWindow.accountTable.setRowHeight(row, noticeRowHeight);
            }
        } else {
            if (MainWindow.accountTable.getRowHeight(row) != 28) {
                MainWindow.accountTable.setRowHeight(row, 28);
            }
        }
        // default tool tip for most columns
        String toolTipText = tooltipText;
        // Align the text at the top of the cell
        setVerticalAlignment(JLabel.TOP);

        // Style the cell according to the column
        switch (column) {
            case 0: {
                // cheque number column
                String str = MoneyUtils.nullToEmpty(tx.getNum());
                // append new lines and the transfer's cheque number, if any.
                if (tx.getTransfer() != null) {
                    // HTML lets the label show several lines; the blank line keeps the transfer's
                    // value level with the other columns.
                    str = "<html>" + str + "<br><br><font color=\"blue\">"
                            + MoneyUtils.nullToEmpty(tx.getTransfer().getNum()) + "</font></html>";
                }
                // The tooltip set below is the bare number; a null number gives a null tooltip,
                // which turns the tooltip off.
                this.setText(str);
                this.setHorizontalAlignment(JLabel.LEFT);
                // give the cell an active background color when it's in focus
                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // display the tool tip
                toolTipText = tx.getNum();
                break;
            }
            case 1: {
                // operation status column
                if (tx.isVoided()) {
                    // Checked in order voided, reconciled, cleared, tagged; a transaction with
                    // several flags shows only the first.
                    setBackground(UiStyles.coral);
                    this.setText("<html><b>"+ Language.getMessage("OperationLitigiousValue") +"</b></html>");
                    toolTipText = Language.getMessage("AItemTableCellRenderer.17");
                } else if (tx.isReconciled()) {
                    setBackground(UiStyles.lime);
                    this.setText("<html><b>"+ Language.getMessage("OperationReconciledValue") +"</b></html>");
                    toolTipText = Language.getMessage("AItemTableCellRenderer.14");
                } else if (tx.isCleared()) {
                    setBackground(UiStyles.paleGreen);
                    this.setText(Language.getMessage("OperationClearedValue"));
                    toolTipText = Language.getMessage("AItemTableCellRenderer.16");
                } else if (tx.isTagged()) {
                    setBackground(UiStyles.lightGray);
                    this.setText(Language.getMessage("OperationEImportedValue"));
                    toolTipText = Language.getMessage("AItemTableCellRenderer.18");
                } else {
                    setBackground(UiStyles.lightGray);
                    this.setText("");
                    toolTipText = Language.getMessage("AItemTableCellRenderer.20");
                }
                setHorizontalAlignment(JLabel.CENTER);
                break;
            }
            case 2: {
                // operation date column
                String dateStr = "" + MoneyUtils.getShortDateFormat().format(tx.getDate());
                // append new lines and the transfer's date, if any.
                if (tx.getTransfer() != null) {
                    // Same two-line layout as the number column, with the transfer's date in blue.
                    dateStr = "<html>" + dateStr + "<br><br><font color=\"blue\">"
                            + MoneyUtils.getShortDateFormat().format(tx.getTransfer().getDate()) + "</font></html>";
                }
                this.setText(dateStr);

                this.setHorizontalAlignment(JLabel.CENTER);
                // give the cell an active background color when it's in focus
                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // display the tool tip
                toolTipText = tooltipText;
                break;
            }
            case 3: {
                // operation category column
                String newStr = MoneyUtils.nullToEmpty(MoneyUtils.displayCategory(tx.getCategory()));
                // append new lines and the transfer's category string, if any.
                if (tx.getTransfer() != null) {
                    newStr = "<html>" + newStr + "<br><br>"
                            + "<font color=\"blue\">"
                            + MoneyUtils.nullToEmpty(MoneyUtils.displayCategory(tx.getTransfer().getCategory()))
                            + "</font></html>";
                } else {    // no transfer - color the category of a non-standard transaction
                    // Blue text only without a transfer; with a transfer, the blue font tag marks
                    // the second line instead.
                    if (!tx.isStandard()) {
                        this.setForeground(Color.blue);
                    }
                }
                this.setText(newStr);
                this.setHorizontalAlignment(JLabel.LEFT);

                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // display the tool tip
                toolTipText = tooltipText;
                break;
            }
            case 4: {
                // operation payee column
                String newStr = MoneyUtils.nullToEmpty(tx.getPayee());
                // append new lines and the transfer's payee string, if any.
                if (tx.getTransfer() != null) {
                    // The handling hint follows the transfer's payee inside the same HTML string.
                    newStr = "<html>" + newStr + "<br><br>"
                            + "<font color=\"blue\">"
                            + MoneyUtils.nullToEmpty(tx.getTransfer().getPayee()) + "</font>";
                    // add a hint on how to handle the transfer
                    newStr += "<br><br>" + Language.getMessage("AItemTableCellRenderer.33")
                            + "</html>";
                } else {    // no transfer - add a short hint for a non-standard transaction
                    if (!tx.isStandard()) {
                    newStr = "<html>" + newStr + "<br><br>"
                            + Language.getMessage("AItemTableCellRenderer.37")
                            + "</html>";
                    }
                }
                // color the cell if similar planned operations exist
                if (!tx.isHidden() && PlannedOperation.findSimilarOperations(
                            AccountStack.getCurrentAccount().name,
                            tx.getAmount(), tx.getDate()).size() > 0) {
                    // Brick red when a planned operation of this account matches amount and date,
                    // unless the transaction is hidden. The lookup runs on every render of this
                    // cell.
                    this.setForeground(UiStyles.brickRed);
                }
                this.setText(newStr);
                this.setHorizontalAlignment(JLabel.LEFT);

                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // display the tool tip
                toolTipText = tooltipText;
                break;
            }
            case 5: {
                // operation memo column
                String memo = MoneyUtils.nullToEmpty(tx.getDisplayMemo());
                // if the memo contains any attachments, give the memo an "attachment" icon
                if (tx.getAttachedDocs() != null && tx.getAttachedDocs().length > 0) {
                    // The icon is set independently of the transfer text below, so both can show
                    // together.
                    this.setIcon(attachmentIcon);
                }
                // append new lines and the transfer's memo string, if any.
                if (tx.getTransfer() != null) {
                    memo = "<html>" + memo + "<br><br>"
                            + "<font color=\"blue\">" + MoneyUtils.nullToEmpty(tx.getTransfer().getDisplayMemo())
                            + "</font></html>";
                }
                this.setText(memo);
                this.setHorizontalAlignment(JLabel.LEFT);
                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // Memo and balance columns keep the default tooltip.
                break;
            }
            case 6: {
                // operation amount column
                if (tx.isNegative()) {
                    // Amount color depends only on this transaction's sign, not on the transfer's.
                    setForeground(UiStyles.darkRed);
                } else {
                    setForeground(UiStyles.darkGreen);
                }
                String newStr = tx.getFormattedAmount();
                // append new lines and the transfer's formatted amount, if any.
                if (tx.getTransfer() != null) {
                    newStr = "<html>" + newStr + "<br><br><font color=\"blue\">"
                            + tx.getTransfer().getFormattedAmount() + "</font></html>";
                }
                this.setText(newStr);
                this.setHorizontalAlignment(JLabel.RIGHT);

                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                // display the tool tip
                toolTipText = "<html><b>" + Language.getMessage("AItemTableCellRenderer.46") + "</b></html>";
                break;
            }
            case 7: {
                // operation balance column
                if (!AccountStack.getCurrentAccount().showsBalance) {
                    // without balance column, display the external id instead
                    this.setText(tx.getExternalId());
                } else {
                    // operation balance column
                    if (tx.isBalanceNegative()) {
                        setForeground(UiStyles.darkRed);
                    } else {
                        setForeground(UiStyles.darkGreen);
                    }
                    String newStr = tx.getFormattedBalance();
                    // append new lines and the balance with the transfer's amount, if any.
                    if (tx.getTransfer() != null) {
                        // Second line shows the balance as if the transfer's amount replaced this
                        // one. Example: balance 1000, amount -200, transfer -150 gives 1000 - 150
                        // + 200 = 1050.
                        newStr = "<html>" + newStr + "<br><br><font color=\"blue\">"
                                + MoneyUtils.formatAmount(tx.getBalance()+tx.getTransfer().getAmount()-tx.getAmount())
                                + "</font></html>";
                    }
                    this.setText(newStr);
                }
                setHorizontalAlignment(JLabel.RIGHT);
                if (hasFocus) {
                    setBackground(UiStyles.yellow);
                }
                break;
            }
        }
        // Applied last, after every column has made its choice.
        this.setToolTipText(toolTipText);

        return this;
    }

}
