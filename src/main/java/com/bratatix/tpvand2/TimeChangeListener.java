/*
 * Date-time picker callback for ConceptoDialog that shows the date text and time in
 * fechaRecogidaText and stores fecha as date, time and ":00" seconds.
 */
package com.bratatix.tpvand2;

class TimeChangeListener implements ResultCallback4 {
    final ConceptoDialog dialog;

    TimeChangeListener(ConceptoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDateTimeSelected(final String value, final String dateText, final String date, final String time) {
        String string = time;
        // Only "0:0" is padded: a date D with time "0:0" gives fecha "D 00:00:00", and other times
        // pass through as they are.
        if (!time.equals("") && time.equals("0:0")) {
            string = "00:00";
        }
        this.dialog.fechaRecogidaText.setText(dateText + " " + string);
        this.dialog.fecha = date + " " + string + ":00";
    }
}
