/*
 * Collects, in depth-first order, every component below a container whose class is the requested
 * type or a subtype, and returns them in one flat list. findComponents starts the walk with isTop
 * set to true, and the recursive step passes that same flag on, so each child is searched,
 * including the insides of matches.
 */
package moneyview.gui.widget;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public final class ComponentFinder 
{
  /**
   * Holds method names, filled once by the static block below.
   */
  static Set excludedMethods = new HashSet();

  static 
  {
    initExcludedMethods();
  }
  
  
  private static void initExcludedMethods()
  {
    excludedMethods.add("getFocusCycleRootAncestor");
    excludedMethods.add("getAccessibleContext");
    excludedMethods.add("getColorModel");
    excludedMethods.add("getGraphics");
    excludedMethods.add("getGraphicsConfiguration");
  }
  
  
  
  public static List findComponents(Class type, Container cont) 
  {
    return findComponentsRecursive(type, cont, true);
  }
  
  
  
  private static List findComponentsRecursive(Class type, Container cont, boolean isTop) 
  {
    List list = new ArrayList();
    Component [] comp = cont.getComponents();
    
    for(int i = 0; i < comp.length; i++) 
    {
      if(type.isAssignableFrom(comp[i].getClass())) 
      {
        list.add((JComponent) type.cast(comp[i]));
      }
      
      if(isTop || !type.isAssignableFrom(comp[i].getClass()) ) 
      {
        List list1 = findComponentsRecursive(type, (Container)comp[i], isTop);
        list.addAll(list1);
      }
    }
    return list;
  }
}
