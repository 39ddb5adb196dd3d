package com.bratatix.tpvand2;

class BookingFilterListener implements TripleStringCallback {
    final reservas screen;

    BookingFilterListener(reservas owner) {
        screen = owner;
    }

    @Override
    public void onResult(String str1, String str2, String str3) {
        if (str1.equals("desde")) {

            screen.dateField.setText(str2);

        }
        if (str1.equals("filtro")) {

            screen.filterDate = str3;

            screen.filterDateField.setText(str2);

            screen.loadReservations();
        }
    }
}
