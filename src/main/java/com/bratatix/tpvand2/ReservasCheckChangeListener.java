/*
 * On any check change, disables the screen's fields and reloads the reservations.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ReservasCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final reservas reservations;
    
    ReservasCheckChangeListener(reservas reservations) {
        this.reservations = reservations;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // with "indiferente" checked, the filter is cleared
        if (reservations.allDatesCheck.isChecked()) {
            reservations.filterDateField.setText("-INDIFERENTE-");
            // When allDatesCheck is unchecked, filterDate and its field keep their earlier values.
            reservations.filterDate = "";
        }
        
        reservations.setFieldsEnabled(false);
        reservations.loadReservations();
    }
}
