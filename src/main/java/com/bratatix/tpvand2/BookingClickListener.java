package com.bratatix.tpvand2;

import android.view.View;

class BookingClickListener implements View.OnClickListener {
    final reservas screen;

    @Override
    public void onClick(View v) {

        AppUtils.showMessage(screen.getActivity(), screen.blankRows);


    }

    BookingClickListener(reservas owner) {
        screen = owner;
    }
}
