package com.bratatix.tpvand2;

import android.view.View;

class BookingClickListener implements View.OnClickListener {
    final reservas screen;

    @Override
    public void onClick(View v) {

        // Prints the pre-ticket of the account the selected reservation became (column 18).
        pendientes.queuePrint(screen.reservationRows[screen.selectedIndex][18], "", pendientes.currentUser, "", false, false);


    }

    BookingClickListener(reservas owner) {
        screen = owner;
    }
}
