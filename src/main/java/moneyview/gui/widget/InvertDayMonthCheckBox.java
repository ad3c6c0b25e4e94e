/*
 * A plain check box labelled with the localized invertDayAndMonthCheckLabel message; it adds no
 * behaviour.
 */
package moneyview.gui.widget;

import javax.swing.JCheckBox;

import moneyview.locale.Language;

public final class InvertDayMonthCheckBox extends JCheckBox {
	
	public InvertDayMonthCheckBox() {
		
		super();
		setText(Language.getMessage("invertDayAndMonthCheckLabel"));
	}
}
