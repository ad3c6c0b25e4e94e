/*
 * Renders list cells with the default text and selection look, plus an icon looked up by the
 * cell's value.
 */
package moneyview.gui.widget;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

public final class IconListCellRenderer
  extends DefaultListCellRenderer
{
  private Map iconsByValue = null;
  
  public IconListCellRenderer(Map icons)
  {
    this.iconsByValue = icons;
  }
  
  
  
  public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    JLabel label =(JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // The default renderer returns one shared label for every cell, so the icon is reset on each
    // call; a value with no map entry gets null and shows no icon.
    label.setIcon((Icon)this.iconsByValue.get(value));
    
    return label;
  }
}
