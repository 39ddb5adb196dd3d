/*
 * Handles date-picker results for the reservations screen. Key "desde" only shows the date in
 * dateField; key "filtro" stores the ISO date as the filter, shows the display date and reloads
 * the list.
 */
package com.bratatix.tpvand2;

class BookingFilterListener implements TripleStringCallback {
    final reservas screen;

    BookingFilterListener(reservas owner) {
        screen = owner;
    }

    @Override
    public void onResult(String key, String displayDate, String isoDate) {
        if (key.equals("desde")) {

            screen.dateField.setText(displayDate);

        }
        if (key.equals("filtro")) {

            screen.filterDate = isoDate;

            screen.filterDateField.setText(displayDate);

            screen.loadReservations();
        }
    }
}
