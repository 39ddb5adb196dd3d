package com.bratatix.tpvand2;

/**
 * The time picked in TimePickerDialog2 becomes the reservation's time.
 */
class TimeSelectedListener implements StringPairCallback {

    final reservas reservas;

    TimeSelectedListener(reservas reservas) {
        this.reservas = reservas;
    }

    @Override
    public void onResult(String key, String time) {
        reservas.timeField.setText(time);
    }
}
