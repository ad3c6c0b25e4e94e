package moneyview.gui.widget;

import java.util.Hashtable;

import javax.swing.JTextField;

/** An autocomplete <code>JTextField</code> that completes the typed text
  * to the matching key with the highest count.
  *
  */
public final class AutoCompleteField extends JTextField {
	
	/**
	 * While null, typing triggers no completion. Values must be Integer counts.
	 */
	Hashtable completions = null;
	
	// class constructors
	public AutoCompleteField() {
		addKeyListener(new AutoCompleteKeyListener(this));
	}
	public AutoCompleteField(final Hashtable completions) {
		// Runs the no-arg constructor so the key listener is registered.
		this();
		this.completions = completions;
	}
	
	public final void setCompletions(final Hashtable completions) {
		this.completions = completions;
	}
}
