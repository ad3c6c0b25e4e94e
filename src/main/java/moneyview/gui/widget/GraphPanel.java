/*
 * Draws a line chart of dated amounts on a white panel, from either one list of points or every
 * group of an AccountsFuturData, with amounts on a vertical scale around a zero line and dates
 * along the bottom. paintComponent first picks the data and the value range, then derives the
 * pixel mapping into zeroY, xStep and yScale. It then calls drawSeries for fills and lines, which
 * also records in highlightIndices the points that get date labels. Grid lines, axes and labels
 * follow, and in series mode the group lines are drawn once more on top. When a title is set, a
 * stacked account exists or there is no data, only a text message is painted.
 */
package moneyview.gui.widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import moneyview.account.AccountGroup;
import moneyview.account.AccountsFuturData;
import moneyview.account.DatedAmount;
import moneyview.account.MoneyUtils;
import moneyview.gui.AccountStack;
import moneyview.gui.UiStyles;
import moneyview.locale.Language;

/**
 * Class that draw a graph from set of <code>DatedAmount</code>.
 * Other draw, like PieChart graphs aren't use this class !
 */
public final class GraphPanel
  extends JPanel
{
  /**
   * Points of the single-series mode; in series mode paintComponent replaces it with the first
   * group's members, and date labels always come from it.
   */
  List<DatedAmount> points = null;
  /**
   * A non-null series selects multi-group mode in paintComponent.
   */
  AccountsFuturData series = null;
  AccountsFuturData groupedSeries = null;
  /**
   * When set, paintComponent draws only this text.
   */
  String title = null;
  
  // -- Margins --------------------------------------------------------------
  final int leftMargin = 70;
  /**
   * margin pads the top, bottom and right; leftMargin leaves room for the amount labels.
   */
  final int margin = 10;
  
  // -- Amount max and min ---------------------------------------------------
  private long minValue;
  private long maxValue;
  /**
   * Upper bound on the number of grid steps across the range, used by the step search in
   * paintComponent.
   */
  private int tickCount = 6;
  
  // -- Coordinate system ----------------------------------------------------
  double zeroY;   // position of zero axis
  double xStep;   // horizontal space between 2 dates
  double yScale;  // correction between movement amount and path drawing
  
  int width;      // actual width of the graph
  int height;     // actual height of the graph
  
  // -- Lines design ---------------------------------------------------------
  float strokeWidth = 3;
  /**
   * Indices into points that get a vertical guide line and a diagonal date label.
   */
  List<Integer> highlightIndices = new ArrayList<Integer>();
  
  
  public GraphPanel()
  {
    super();
    this.setBackground(Color.white);
  }
  
  
  public GraphPanel(String aString)
  {
    this();
    this.title = aString;
  }
  
  
  
  /**
   * Add series grouded moves to simple group
   */
  public GraphPanel(List<DatedAmount> groupMembers, AccountsFuturData grouped)
  {
    this();
    this.points = groupMembers;
    this.groupedSeries = grouped;
    
    // Appends the members of grouped's first group to groupMembers itself, since points refers to
    // that same list.
    Iterator<DatedAmount> it = this.groupedSeries.groups.get(0).members.iterator();
    while(it.hasNext())
    {
      DatedAmount df = it.next();
      this.points.add(df);
    }
  }
  
  
  public GraphPanel(AccountsFuturData data)
  {
    this();
    this.series = data;
  }
  
  
  
  /**
   * Dedicated drawing method, called for repainting all the graph's data.
   */
  protected final void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g;
    
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    // Size snapshot for this paint, also read by drawSeries.
    this.width = this.getWidth();
    this.height = this.getHeight();
    
    // Cleared on each paint because drawSeries appends to it and the label loop below reads it.
    this.highlightIndices.clear();
    
    if(this.title != null)
    {
      g2.setFont(UiStyles.arialBold20);
      // Title mode draws only the title, starting 200 pixels left of center, and no graph.
      g2.drawString(this.title, (this.width / 2) - 200, this.height / 2);
      return;
    }
    
    if(AccountStack.hasStackedAccount())
    {
      g2.setFont(UiStyles.arialBold20);
      // No graph is drawn while AccountStack.hasStackedAccount() is true, only a message from
      // Language.
      g2.drawString(Language.getMessage("HMGraphRenderer.0"), (this.width / 2) - 200, this.height / 2);
      return;
    }
    
    // -- Determine max & min values, lengths & step -------------------------
    if(this.series == null)
    {
      // An empty list gets a message instead, because later steps read the first and last points.
      if(this.points.size() == 0)
      {
        g2.setFont(UiStyles.arialBold20);
        g2.drawString(Language.getMessage("HMGraphRenderer.2"), (this.width / 2) - 200, this.height / 2);
        return;
      }
      
      // Points mode starts from a range of -200000 to 200000 and widens it only for amounts
      // outside it, so points of 500 and -1200 still give that full range.
      this.maxValue = 200000;
      this.minValue = -200000;
      for(int i = 0; i < this.points.size(); i++)
      {
        if(this.points.get(i).amount > this.maxValue) { this.maxValue = this.points.get(i).amount; }
        if(this.points.get(i).amount < this.minValue) { this.minValue = this.points.get(i).amount; }
      }
      
    }
    else
    {
      if(this.series.groups.size() == 0)
      {
        g2.setFont(UiStyles.arialBold20);
        g2.drawString(Language.getMessage("HMGraphRenderer.1"), (this.width / 2) - 200, this.height / 2);
        return;
      }
      
      // Series mode takes the point count, xStep and date labels from the first group's members,
      // and the range from the data's precomputed bounds.
      this.points = this.series.groups.get(0).members;
      this.minValue = this.series.minAmount;
      this.maxValue = this.series.maxAmount;
      
      // tickCount stays 12 for all later paints of this panel.
      this.tickCount = 12;
    }
    
    // -- Conservation of elements -------------------------------------------
    AffineTransform at_cons = g2.getTransform();
    g2.setFont(new Font("Arial", Font.PLAIN, 10));
    Font f_cons = g2.getFont();
    FontRenderContext frc_cons = g2.getFontRenderContext();
    LineMetrics lm_cons = f_cons.getLineMetrics("0", frc_cons);
    float sh_cons = lm_cons.getAscent() + lm_cons.getDescent();
    
    // -- Coordinate system --------------------------------------------------
    this.zeroY = -((this.height - this.margin * 2) / ((double)this.maxValue - (double)this.minValue) * (double)this.minValue);
    // Horizontal distance between consecutive points: a width of 580 with 11 points gives (580 -
    // 70 - 10) / 10 = 50 pixels.
    this.xStep = (double)(this.width - this.leftMargin - this.margin) / (this.points.size() - 1);
    // Pixels per unit of amount, over the plot height minus the stroke width; for the same
    // 400-pixel plot and range, (400 - 3) / 400000 is about 0.001 pixel per unit.
    this.yScale = (this.height - this.margin * 2 - this.strokeWidth) / ((double)this.maxValue - (double)this.minValue);
    
    g2.setPaint(UiStyles.offWhite);
    // Off-white plot area inside the margins.
    g2.fillRect(this.leftMargin, this.margin, (this.width - this.leftMargin - this.margin), (this.height - 2 * margin));
    
    g2.setPaint(UiStyles.creamGray);
    // Cream-gray band, zeroY pixels tall, from the zero line down to the bottom axis, shading the
    // negative range.
    g2.fillRect(this.leftMargin, this.height - (int)(this.zeroY) - this.margin, (this.width - this.leftMargin - this.margin), (int)(this.zeroY));
    
    // -- Draw graph ---------------------------------------------------------
    if(this.series != null)
    {
      int i = 0;
      int j = 0;
      for(Iterator<AccountGroup> it = this.series.groups.iterator(); it.hasNext(); i++)
      {
        AccountGroup group = it.next();
        // Each group first gets a gray copy shifted 2 pixels down as a shadow; only the first
        // group's pass records highlight positions.
        this.drawSeries(group.members, g2, false, Color.gray, i == 0, 2, false);
        // Then comes the group's own line in a palette color, wrapping around the palette when
        // there are more groups than colors.
        this.drawSeries(group.members, g2, false, UiStyles.chartPalette[(j++ % UiStyles.chartPalette.length)], false, 0, false);
      }
      
    }
    else
    {
      // Points mode draws the filled area, colored by sign and age in drawSeries and recording
      // highlights, then a gray outline over it.
      this.drawSeries(this.points, g2, true, UiStyles.chartPalette[0], true, 0, true);
      this.drawSeries(this.points, g2, false, Color.gray, false, 0, false);
    }
    
    // -- Highlight lines ----------------------------------------------------
    g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    
    Color highlightColor = new Color(186, 172, 116); // line
    Color textColor = new Color(96, 77, 0); // date
    
    g2.setPaint(textColor);
    for(int i = 0; i < this.highlightIndices.size(); i++)
    {
      // x of a highlighted point, by the same leftMargin + index * xStep rule that drawSeries
      // uses.
      double x = this.leftMargin + this.highlightIndices.get(i) * this.xStep;
      
      // Date label, rotated
      String rotDate = MoneyUtils.getShortDateFormat().format(this.points.get(this.highlightIndices.get(i)).date);
      
      g2.translate(x, this.height - this.margin - sh_cons);
      // The translate followed by a 45-degree counterclockwise turn makes the date rise diagonally
      // from just above the bottom axis.
      g2.transform(AffineTransform.getRotateInstance(-(Math.PI/4)));
      
      // Write date
      g2.setPaint(textColor);
      g2.drawString(rotDate, 0, -4);
      // Restoring the saved transform undoes the translate and rotate, which would otherwise add
      // up over the loop.
      g2.setTransform(at_cons);
      
      // Draw line
      g2.setPaint(highlightColor);
      // Guide line over the full plot height, one pixel left of the point.
      g2.drawLine((int)x - 1, this.height - this.margin, (int)x - 1, this.margin);
    }
    
    // -- Dates and amounts (vertical graph borders) -------------------------
    // Draw lines
    g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g2.setPaint(Color.black);
    
    // Left and bottom axes.
    g2.draw(new Line2D.Double(this.leftMargin, this.margin, this.leftMargin, this.height - this.margin));
    g2.draw(new Line2D.Double(leftMargin, this.height - this.margin, this.width - this.margin, this.height - this.margin));
    
    // Date label, first value, rotated
    String rotDate = MoneyUtils.getShortDateFormat().format(this.points.get(0).date);
    float sW1 = (float)f_cons.getStringBounds(rotDate, frc_cons).getWidth();
    
    // The first date runs up the left edge, turned 90 degrees and placed along the rotated axis at
    // half the height minus its text width sW1.
    g2.translate(sh_cons, this.height - this.margin - sh_cons);
    g2.transform(AffineTransform.getRotateInstance(-(Math.PI/2)));
    g2.drawString(rotDate, this.height / 2 - sW1, (float)this.leftMargin);
    g2.setTransform(at_cons);
    
    // Date label, last value, rotated
    rotDate = MoneyUtils.getShortDateFormat().format(this.points.get(this.points.size() - 1).date);
    float sW2 = (float)f_cons.getStringBounds(rotDate, frc_cons).getWidth();
    
    // The last date is turned the same way and anchored at the panel's right edge.
    g2.translate(this.width, this.height - this.margin - sh_cons);
    g2.transform(AffineTransform.getRotateInstance(-(Math.PI/2)));
    g2.drawString(rotDate, 0, 0);
    g2.setTransform(at_cons);
    
    // "0" separator
    String aStr = MoneyUtils.formatAmount(0);
    float sW = (float)f_cons.getStringBounds(aStr, frc_cons).getWidth();
    // Amount labels are right-aligned 4 pixels left of the plot; the zero line sits zeroY pixels
    // above the bottom axis.
    g2.drawString(aStr, this.leftMargin - sW - 4, (float)-this.zeroY + this.height - this.margin);
    g2.drawLine(this.leftMargin - 3, (int)-this.zeroY + this.height - this.margin, this.width - this.margin, (int)-this.zeroY + this.height - this.margin);
    
    // Maximum
    aStr = MoneyUtils.formatAmount(this.maxValue);
    sW = (float)f_cons.getStringBounds(aStr, frc_cons).getWidth();
    g2.drawString(aStr, this.leftMargin - sW - 4, (float) margin);
    g2.drawLine(this.leftMargin - 3, margin, this.width - this.margin, margin);
    
    g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    g2.setPaint(Color.black);
    
    // Steps
    int[] multiplier = {1, 2, 5};
    // Step search over 1, 2 and 5 times a power of ten, growing until the range holds fewer than
    // tickCount steps: a range of 400000 with tickCount 6 passes 50000 (8 steps) and stops at
    // 100000 (4 steps).
    int multIndex = 0;
    
    double tick = 1;
    double tickLength = (this.maxValue - this.minValue);
    while (tickLength / (multiplier[multIndex] * tick) >= this.tickCount) 
    {
      multIndex++;
      
      if (multIndex > 2) 
      {
        tick *= 10;
        multIndex = 0;
      }
    }
    
    // Final step size. With 100000 and the range of -200000 to 200000, one line goes at 100000 and
    // one at -100000: the maximum has its own line at the top margin and the minimum gets none.
    tick = multiplier[multIndex] * tick;
    for(int i = 1; i * tick < this.maxValue; i++)
    {
      aStr = MoneyUtils.formatAmount(Math.round(i * tick));
      sW = (float)f_cons.getStringBounds(aStr, frc_cons).getWidth();
      // Screen y of the tick value, by the same mapping drawSeries uses.
      float sv = (float)(this.height - this.margin - this.zeroY - this.yScale * Math.round(i * tick));
      
      g2.drawString(aStr, this.leftMargin - sW - 4, sv);
      g2.drawLine(this.leftMargin - 3, Math.round(sv), this.width - this.margin, Math.round(sv));
    }
    
    // Negative grid lines continue downward while they stay above minValue.
    for(int i = -1; i * tick > this.minValue; i--)
    {
      aStr = MoneyUtils.formatAmount(Math.round(i * tick));
      sW = (float)f_cons.getStringBounds(aStr, frc_cons).getWidth();
      float sv = (float)(this.height - this.margin - this.zeroY - this.yScale * Math.round(i * tick));
      
      g2.drawString(aStr, this.leftMargin - sW - 4, sv);
      g2.drawLine(this.leftMargin - 3, Math.round(sv), this.width - this.margin, Math.round(sv));
    }
    
    // -- Draw absolute graph ------------------------------------------------
    if(this.series != null)
    {
      // Group lines are drawn again after the grid and labels, so they appear on top of them.
      int i = 0;
      for(Iterator<AccountGroup> it = this.series.groups.iterator(); it.hasNext();)
      {
        AccountGroup grp = it.next();
        this.drawSeries(grp.members, g2, false, UiStyles.chartPalette[(i++ % UiStyles.chartPalette.length)], false, 0, false);
      }
    }
    else
    {
      this.drawSeries(this.points, g2, true, UiStyles.chartPalette[0], false, 0, false);
    }
  }
  
  
  /**
   * Draws one list as consecutive segments, either filled trapezoids down to the zero line
   * (isFill) or lines with a small circle at each segment's start. It reads zeroY, xStep, yScale,
   * width and height, so it must run after paintComponent has set them for the current paint. With
   * isShowHighlights it also appends indices to highlightIndices.
   */
  private void drawSeries(List<DatedAmount> points, Graphics2D g2, boolean isFill, Color dfColor, boolean isShowHighlights, int vOffset, boolean isShowGray)
  {
    int i;
    int[] pX = new int[4];
    int[] pY = new int[4];
    double x1, y1, x2, y2;
    // Pixel x that the next highlighted point must pass; the first highlight needs x beyond 100.
    int lastPoint = 100;
    
    g2.setPaint(dfColor);
    g2.setStroke(new BasicStroke(this.strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
    for(i = 1; i < points.size(); i++)
    {
      x1 = this.leftMargin + (i - 1) * this.xStep;
      // Screen y of an amount: zero maps to height - margin - zeroY, which is 210 in the 420-pixel
      // example, and larger amounts move up by yScale per unit.
      y1 = -this.zeroY + this.height - this.margin - this.yScale * points.get(i - 1).amount;
      
      x2 = this.leftMargin + (i) * this.xStep;
      y2 = -this.zeroY + this.height - this.margin - this.yScale * points.get(i).amount;
      
      pX[0] = (int)x1;
      pY[0] = (int)y1;
      
      pX[1] = (int)x2;
      pY[1] = (int)y2;
      
      pX[2] = (int)x2;
      // The last two corners sit on the zero line, so the four points enclose the area between the
      // segment and zero.
      pY[2] = (int)-this.zeroY + this.height - this.margin;
      
      pX[3] = (int)x1;
      pY[3] = (int)-this.zeroY + this.height - this.margin;
      
      if(isFill == true)
      {
        // Switch only for the last 31 days
        if(31 >= (points.size() - i))
        {
          // The sign of the segment's starting amount picks the color, and dfColor is restored
          // afterwards for the next segment.
          if(points.get(i - 1).amount < 0L) { g2.setPaint(UiStyles.chartPalette[3]); } // negatif en obscur
          else { g2.setPaint(UiStyles.chartPalette[11]); } // positif en obscur
          
          // Polygons are filled only when isShowGray is set; otherwise this branch only switches
          // the paint.
          if(isShowGray) { g2.fillPolygon(pX, pY, 4); }
          g2.setPaint(dfColor);
        }
        else
        {
          if(points.get(i - 1).amount < 0L)
          {
            g2.setPaint(UiStyles.chartPalette[8]); // negatif en clair
            if(isShowGray) { g2.fillPolygon(pX, pY, 4); }
            g2.setPaint(dfColor);
          }
          else
          {
            // Earlier positive segments keep dfColor as their fill.
            if(isShowGray) { g2.fillPolygon(pX, pY, 4); } // positif en clair
          }
        }
      }
      else
      {
        // vOffset shifts the line down in pixels, which gives the 2-pixel gray shadow under each
        // group line.
        g2.drawLine(pX[0], pY[0] + vOffset, pX[1], pY[1] + vOffset);
        
        // Draw circle for actual date
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyyMMdd");
        // Dates are compared as yyyyMMdd strings, so today's point matches at any time of day.
        // Only the start point of each segment gets a circle of radius strokeWidth, so the last
        // point has none.
        if(todayFormat.format(new Date()).equals(todayFormat.format(points.get(i - 1).date)))
        {
          g2.setPaint(Color.red);
          g2.drawArc((int)(pX[0] - this.strokeWidth), (int)(pY[0] + vOffset - this.strokeWidth), (int)(this.strokeWidth * 2), (int)(this.strokeWidth * 2), 0, 360);
          g2.setPaint(dfColor);
        }
        else
        {
          g2.drawArc((int)(pX[0] - this.strokeWidth), (int)(pY[0] + vOffset - this.strokeWidth), (int)(this.strokeWidth * 2), (int)(this.strokeWidth * 2), 0, 360);
        }
      }
      
      // -- Hightlights ------------------------------------------------------
      if(isShowHighlights && x2 > lastPoint && x2 < (this.width - 50)) { this.highlightIndices.add(Integer.valueOf(i)); lastPoint += 100; }
    }
  }
}
