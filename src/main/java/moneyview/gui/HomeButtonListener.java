package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handler for home button.
 * 
 */
final class HomeButtonListener implements ActionListener {
	/**
	 * Panel owning the button
	 */
	final ReportsHtmlPanel owner;

	/**
	 * Default constructor.
	 * 
	 * @param owner
	 *			Panel owning the button
	 */
	HomeButtonListener(final ReportsHtmlPanel owner) {
		this.owner = owner;
	}

	/**
	 * Is invoked in case of mouse click on button
	 * 
	 * @param e
	 *			Action (mouse click) event
	 */
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to the main window's home button, so both routes run the same navigation.
		MainWindow.showMainPanelItem.doClick();
	}
}
