package moneyview.gui;

/**
 * Hooks an item view calls when it loads, acts and resets.
 */
public interface ItemViewCallbacks {
	void onLoad();
	void onAction();
	void onReset();
}
