package moneyview.gui.widget;

import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;

import moneyview.Log;
import moneyview.gui.ItemViewCallbacks;

/**
 * -- General keyboard listener -----------------------------------------------
 * This class implements computer keyboard management, for simplifying click on
 * windows buttons by keeping them tied to computer keys, through callbacks
 * to the ItemViewCallbacks components.
 */
public class KeyboardMainListener
{
  static final String logTag = KeyboardMainListener.class.getSimpleName();
  
  // Keyboard listeners
  static final List<ItemViewCallbacks> currentListeners = new ArrayList<ItemViewCallbacks>();
  
  
  /**
   * Add a new ItemViewCallbacks-implemented component to the listener list.
   */
  public static void addCurrentListener(ItemViewCallbacks c)
  {
    // Appended last, so it receives key presses until it is removed or a newer listener is added.
    KeyboardMainListener.currentListeners.add(c);
    Log.debug(logTag, "KeyboardMainListener.addCurrentListener: " + c.getClass().getSimpleName() + " (count=" + KeyboardMainListener.currentListeners.size() + ")");
  }
  
  
  /**
   * Removes a still-existing ItemViewCallbacks-implemented component from the
   * listener list.
   */
  public static void removeListener(ItemViewCallbacks c)
  {
    // Removes by object; if the same listener was added twice, one entry stays.
    KeyboardMainListener.currentListeners.remove(c);
    Log.debug(logTag, "KeyboardMainListener.removeListener: " + c.getClass().getSimpleName() + " (count=" + KeyboardMainListener.currentListeners.size() + ")");
  }
  
  
  public static void flush()
  {
    Log.debug(logTag, "KeyboardMainListener.flush()");
    // Afterwards every key press is ignored until a listener is added.
    KeyboardMainListener.currentListeners.clear();
  }
  
  
  /**
   * Each call registers another dispatcher, and each one forwards keys, so call this only once.
   */
  public static void init()
  {
    Log.debug(logTag, "KeyboardMainListener.init()");
    KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    km.addKeyEventDispatcher(new KeyboardDispatcher());
  }
}
