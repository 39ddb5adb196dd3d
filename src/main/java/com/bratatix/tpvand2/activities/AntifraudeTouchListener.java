/*
 * Opens a date picker whenever the activation date field is tapped and writes the picked value
 * back into that field.
 */
package com.bratatix.tpvand2.activities;

import android.view.MotionEvent;
import android.view.View;

import com.bratatix.tpvand2.DatePickerDialog2;

class AntifraudeTouchListener implements View.OnTouchListener {
    final AntifraudeWeltetorActivity activity;

    AntifraudeTouchListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the dialog, so a tap opens one picker rather than one per down or
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The field's current text is passed as the starting value.
            new DatePickerDialog2(activity, "", activity.activationDateEdit.getText().toString(),
                    (cmd, value, dbValue) -> onValuePicked(cmd, value, dbValue)).show();
        }
        // Returning false leaves the event unconsumed, so the field's own touch handling still
        // runs.
        return false;
    }

    private void onValuePicked(String cmd, String value, String dbValue) {
        activity.activationDateEdit.setText(value);
    }
}
