package moneyview.gui.widget;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Set;

/** 
  * Uses a Hashtable of key/count pairs: the typed text is completed
  * to the key starting with it that has the highest count.
  *
  */

final class AutoCompleteKeyListener extends KeyAdapter {
	final AutoCompleteField owner;
	
	AutoCompleteKeyListener(final AutoCompleteField owner) {
		this.owner = owner;
	};
	
	// suggest autocompletion when the substring changes
	public final void keyReleased(final KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		// Only letters and digits trigger completion; keys such as Backspace or arrows leave the
		// text alone.
		if ((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z)
				|| (keyCode >= 97 && keyCode <= 122)
				|| (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)) {
			
			if (owner.completions != null) {
				String substring = owner.getText();
				
				int caret = owner.getCaretPosition(); // current position
				String bestMatch = null; // stays null when nothing matches
				
				// compare substr against the keys in the list, pick the highest count
				int selectionPriority = 0;
				for (String key : (Set<String>) owner.completions.keySet()) {
					if (key.startsWith(substring)
							&& (Integer) owner.completions.get(key) > selectionPriority) {
						bestMatch = key;
						selectionPriority = (Integer) owner.completions.get(bestMatch);
					}
				}
				
				// if bestMatch isn't null, autocompletion has taken place, so found a match
				if (bestMatch != null) {
					
					// change text to the matched string
					owner.setText(bestMatch);
					// Caret goes back to the typed position and the completed tail is selected, so
					// the next keystroke overwrites it. Example: "foo" with caret 3 and match
					// "food" selects 3..4.
					owner.setCaretPosition(caret);
					owner.setSelectionStart(caret);
					owner.setSelectionEnd(bestMatch.length());
				}
			}
		}
	}
}
