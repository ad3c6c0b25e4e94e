/*
 * KeyboardMainListener.init installs this dispatcher on the focus manager, so it sees each key
 * event before the focused component does. Only KEY_PRESSED events are examined, and the event is
 * never consumed.
 */
package moneyview.gui.widget;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import moneyview.Log;

/**
 * -- Keyboard event dispatcher -----------------------------------------------
 * Forwards ENTER, DEL and ESC key presses to the most recently registered
 * listener.
 */
final class KeyboardDispatcher
  implements KeyEventDispatcher
{
  public final boolean dispatchKeyEvent(KeyEvent e)
  {
    // Index of the top listener, or -1 for an empty list, which returns at once.
    int count = KeyboardMainListener.currentListeners.size() - 1;
    if(count < 0) return false;
    
    if(e.getID() == KeyEvent.KEY_PRESSED)
    {
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        Log.verbose(
            KeyboardMainListener.logTag,
            "KeyboardFocusManager.keyPressed: VK_ENTER -> " + KeyboardMainListener.currentListeners.get(count).getClass().getSimpleName());
        KeyboardMainListener.currentListeners.get(count).onEnter();
      }
      else if(e.getKeyCode() == KeyEvent.VK_DELETE)
      {
        Log.verbose(
            KeyboardMainListener.logTag,
            "KeyboardFocusManager.keyPressed: KeyEvent.VK_DELETE -> " + KeyboardMainListener.currentListeners.get(count).getClass().getSimpleName());
        KeyboardMainListener.currentListeners.get(count).onDelete();
      }
      else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        Log.verbose(
            KeyboardMainListener.logTag,
            "KeyboardFocusManager.keyPressed: KeyEvent.VK_ESCAPE -> " + KeyboardMainListener.currentListeners.get(count).getClass().getSimpleName());
        KeyboardMainListener.currentListeners.get(count).onEscape();
      }
    }    
    // Returning false lets the focus manager go on delivering the event to the focused component
    // as usual.
    return false;
  }
}
