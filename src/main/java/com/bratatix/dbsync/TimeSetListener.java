/*
 * Copies the time picked in the TimePickerDialog, hour in 24-hour form from 0 to 23, into the
 * settings activity's fields, then refreshes the displayed time text.
 */
package com.bratatix.dbsync;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsActivity activity;

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        this.activity.hour = hourOfDay;
        this.activity.minute = minute;
        this.activity.updateTimeText();
    }

    TimeSetListener(SettingsActivity a) {
        this.activity = a;
    }
}
