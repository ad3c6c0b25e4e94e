package moneyview.gui;

/**
 * Keys that KeyboardMainListener forwards to the newest registered view: Enter, Escape and Delete.
 */
public interface ItemViewCallbacks {
	void onEnter();
	void onEscape();
	void onDelete();
}
