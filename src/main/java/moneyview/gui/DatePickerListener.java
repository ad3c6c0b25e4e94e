/*
 * Opens a calendar chooser seeded with the date from the planned-item cell, then writes the chosen
 * date string into the editor's text field. A null or empty selection leaves the text unchanged.
 */
package moneyview.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import moneyview.gui.widget.DateChooser;

final class DatePickerListener implements  ActionListener {
  final PlannedItemCellEditor owner;
  private final Date d;

  DatePickerListener(PlannedItemCellEditor owner, Date d) {
    this.owner = owner;
    this.d = d;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    DateChooser ddc = new DateChooser(MainWindow.getFrame(), d);
    String dates = ddc.getSelectedDate();
    if (dates != null && dates.length() > 0) {
      owner.textEditor.setText(dates);
    }
  }
}
