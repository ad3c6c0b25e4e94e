/*
 * Paints a pie into any Graphics: a background fill, a black disc, then one slice per map entry
 * inset 5 pixels so a black rim remains. Values must be Long; each slice starts at its cumulative
 * share of the total, and extents are truncated to whole degrees.
 */
package moneyview.gui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import moneyview.gui.UiStyles;

public class PieChart
  extends JComponent 
{
  private static final String logTag = PieChart.class.getSimpleName();
  
  // -- Draw graph using provided GC -----------------------------------------
  public static void drawPie(
       Graphics g,
       Rectangle area,
       Map values,
       Color bg)
  {
    // -- Initialization -----------------------------------------------------
    g.setColor(bg);
    g.fillRect(area.x, area.y, area.width, area.height);

    // -- Draw  black background -----------------------------------------------
    g.setColor(Color.black);
    g.fillArc(area.x, area.y, area.width, area.height, 0, 360);
    
    
    // -- Draw pie arcs ------------------------------------------------------
    long total = 0;
    for(Iterator s = values.entrySet().iterator(); s.hasNext(); ) {
      Map.Entry entry = (Map.Entry)s.next();
      total += (Long)entry.getValue();
    }
    
    // A zero total leaves just the black disc and avoids dividing by zero below.
    if(total == 0) return;
    
    double currValue = 0;
    int startAngle;
    int arcAngle;
    int i = 0;
    
    for(Iterator s = values.entrySet().iterator(); s.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)s.next();
      
      // Values 1, 1 and 2 give a total of 4, so slices start at 0, 90 and 180 degrees with extents
      // of 90, 90 and 180.
      startAngle = (int)(currValue * 360 / total);
      arcAngle = (int)(((Long)entry.getValue()) * 360 / total);
      
      g.setColor(UiStyles.chartPalette[i]);
      i++;
      g.fillArc(area.x + 5, area.y + 5, area.width - 10, area.height - 10, startAngle, arcAngle);
      currValue += (Long)entry.getValue();
    }
  }
}
