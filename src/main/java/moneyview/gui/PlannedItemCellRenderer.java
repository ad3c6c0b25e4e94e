package moneyview.gui;

import static moneyview.locale.Language.getMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import moneyview.account.MoneyUtils;
import moneyview.account.PlannedOperation;

/**
 * One label serves every cell, so each call sets every property it uses to keep nothing over from
 * the last cell drawn.
 */
public class PlannedItemCellRenderer extends JLabel implements TableCellRenderer {
  private final static String logTag = PlannedItemCellRenderer.class.getSimpleName();
  private static String tooltipHtml = "<html>" + getMessage("APlannedItemTableCellRenderer.1") + "</html>";

  public PlannedItemCellRenderer() {
    super();
  }

  // ------------------------- interface TableCellRenderer -------------------------------

  /**
   * Provide the visual component {@link java.awt.Component} that draws the contents of a cell specified by the parameters.
   * Gets the <code>Component</code>based on the parameters.
   * By default, there is only one rendering component
   * for the entire table.
   *
   * @param table      the <code>JTable</code>
   * @param value      the value to assign to the cell at (row,column)
   * @param isSelected true if the cell is to be rendered with the selection highlighted; otherwise false
   * @param hasFocus   if true, render cell appropriately. For example, put a special border on the cell, if the cell can be edited, render in the color used to indicate editing
   * @param row        the row index to render
   * @param column     the column index to render
   * @return the <code>Component</code>that the renderer uses to draw the value
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Color textcolor = UiStyles.brickRed;

    Color bc = Color.white;
    // Odd rows are pale red and even rows white; a selection overrides both.
    if (row % 2 > 0) {
      bc = UiStyles.paleRed;
    }

    PlannedOperation bill = PlannedOperation.getOperation(row);
    // Taken once, so the occurrence count and the day counts use the same instant.
    final Date highNow = new Date();

    Font font;
    if (isSelected) {
      bc = UiStyles.paleYellow;
      font = UiStyles.arialBold12;
    } else {
      // Non-standard operations are bold even when not selected.
      font = (bill.isStandard()) ? UiStyles.arialPlain12 : UiStyles.arialBold12;
    }

    setFont(font);
    setOpaque(true); // repaint all background pixels

    setBackground(bc);
    setForeground(textcolor);

    if (hasFocus) {
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
    } else {
      // top, left, bottom, right inset
      setBorder(new EmptyBorder(1, 2, 1, 2));
    }

    // If any occurrences are due by now, the row grows from 22 to 34 px to fit the second line of
    // column 0. The height is set only when it differs, because setting it makes the table
    // relayout and repaint.
    int occurrences = bill.countOccurrencesUntil(highNow);
    if (occurrences > 0) {
      // modify also height of the row by a bit
      if (MainWindow.plannedTable.getRowHeight(row) != 34) {
        MainWindow.plannedTable.setRowHeight(row, 34);
      }
    } else {
      if (MainWindow.plannedTable.getRowHeight(row) != 22) {
        MainWindow.plannedTable.setRowHeight(row, 22);
      }
    }
    String toolTipText = "";
    // TOP alignment lines up the single-line cells with the first line of the payee cell in tall
    // rows.
    setVerticalAlignment(SwingConstants.TOP);
    switch (column) {
      case 0:
        if (occurrences > 0) {
          String s1 = "<html>" + MoneyUtils.nullToEmpty(bill.getPayee()) + "<br>";
          // The suffix messages are added only when the count is above 1.
          String s2 = getMessage("APlannedItemTableCellRenderer.7") + (bill.daysFromStart(highNow) > 1 ? getMessage("APlannedItemTableCellRenderer.8") : "");
          String s3 = getMessage("APlannedItemTableCellRenderer.10") + (occurrences > 1 ? getMessage("APlannedItemTableCellRenderer.11") : "");
          String s4 = "<font color=\"red\">" + getMessage("APlannedItemTableCellRenderer.14") + bill.daysFromStart(highNow) + " " + s2 + getMessage("APlannedItemTableCellRenderer.16") + occurrences + " " + s3 + ")</font></html>";
          setText(s1 + s4);
        } else {
          setText(MoneyUtils.nullToEmpty(bill.getPayee()));
        }
        setHorizontalAlignment(SwingConstants.LEFT);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
        }
        toolTipText = tooltipHtml;
        break;
      case 1:
        setText(MoneyUtils.nullToEmpty(bill.getExternalId()));
        setHorizontalAlignment(SwingConstants.LEFT);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
          // Column 1 shows the operation's own tooltip, and only on the focused cell.
          toolTipText = bill.getTooltip();
        }
        break;
      case 2:
        setText("" + MoneyUtils.getShortDateFormat().format(bill.getDate()));
        setHorizontalAlignment(SwingConstants.CENTER);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
        }
        toolTipText = tooltipHtml;
        break;
      case 3:
        int plan = bill.getPeriodicity();
        setText(PlannedOperation.getPeriodicityLabel(plan));
        setHorizontalAlignment(SwingConstants.CENTER);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
        }
        toolTipText = tooltipHtml;
        break;
      case 4:
        setText(MoneyUtils.nullToEmpty(MoneyUtils.displayCategory(bill.getCategory())));
        setHorizontalAlignment(SwingConstants.LEFT);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
        }
        toolTipText = tooltipHtml;
        break;
      case 5:
        setText(MoneyUtils.nullToEmpty(bill.getDisplayMemo()));
        setHorizontalAlignment(SwingConstants.LEFT);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
          toolTipText = tooltipHtml;
        }
        break;
      case 6:
        // The amount's color follows its sign and replaces the default text color.
        if (bill.isNegative()) {
          setForeground(UiStyles.darkRed);
        } else {
          setForeground(UiStyles.darkGreen);
        }
        setText(bill.getFormattedAmount());

        setHorizontalAlignment(SwingConstants.RIGHT);
        if (hasFocus) {
          setBackground(UiStyles.yellow);
          toolTipText = tooltipHtml;
        }
        break;
    }

    // tool tip for the cell
    setToolTipText(toolTipText);

    return this;
  }
}
