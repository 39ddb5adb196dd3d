package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Refreshes the controls and reloads the reservations when the check box changes.
 */
class ReservasCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final reservas activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Controls refresh before the reservations load. isChecked is not used, so both run on any
        // change.
        activity.setFieldsEnabled(false);
        activity.loadReservations();
    }

    ReservasCheckedListener(reservas activity) {
        this.activity = activity;
    }
}
