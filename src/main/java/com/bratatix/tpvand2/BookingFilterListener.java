package com.bratatix.tpvand2;

class BookingFilterListener implements TripleStringCallback {
    final reservas screen;

    BookingFilterListener(reservas owner) {
        screen = owner;
    }

    @Override
    public void onResult(String str1, String str2, String str3) {
        if (str1.equals("desde")) {

            screen.fromDateView.setText(str2);

        }
        if (str1.equals("filtro")) {

            screen.filter = str3;

            screen.filterView.setText(str2);

            screen.reload();
        }
    }
}
