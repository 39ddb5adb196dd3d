/*
 * Resets the reservas screen in a fixed order: it saves with an empty argument, clears the form,
 * refreshes the list adapter, reloads the reservations, disables the fields and finally shows the
 * combined layout.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ReservasResetListener implements View.OnClickListener {
    final reservas report;

    ReservasResetListener(reservas report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.saveReservation("");
        report.clearForm();
        BaseAdapter adp = (BaseAdapter) report.reservationList.getAdapter();
        adp.notifyDataSetChanged();
        report.loadReservations();
        report.setFieldsEnabled(false);
        report.showCombLayout();
    }
}
