/*
 * Checks a numeric code typed into a dialog field that changes with the day of week and month. The
 * success action runs only on an exact match; a wrong code does nothing further.
 */
package com.bratatix.tpvand2.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratatix.tpvand2.AppUtils;

import java.util.Calendar;

class LaunchSettingsPasswordListener implements DialogInterface.OnClickListener {
    final LaunchSettingsActivity activity;
    final EditText               passwordField;
    final Runnable               onSuccess;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar instance = Calendar.getInstance();
        // Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Monday 2 gives (7%7)+1=1,
        // and Sunday 1 gives (6%7)+1=7.
        int currentWeekDay = (instance.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;

        int factor = 1535;
        // For example, Wednesday (3) the 10th gives 1535*3*10=46050.
        int num = factor * currentWeekDay * instance.get(Calendar.DAY_OF_MONTH);
        // The input is trimmed, so surrounding spaces do not fail the comparison.
        String pwd = AppUtils.trimToEmpty(passwordField.getText().toString());
        if (pwd.equals(Integer.toString(num))) {
            onSuccess.run();
        }
    }

    LaunchSettingsPasswordListener(LaunchSettingsActivity activity,
                                   EditText passwordField,
                                   Runnable onSuccess) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.onSuccess = onSuccess;
    }
}
