/*
 * Puts a DbTask behind a yes/no dialog: clicking the bound view shows the message, and Yes runs
 * the task through YesClickListener while No does nothing.
 */
package com.bratatix.dbsync;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

class ConfirmClickListener implements View.OnClickListener {
    final UtilsActivity activity;
    final String message;
    final DbTask action;

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Confirmar accion");
        builder.setMessage(this.message);
        // YesClickListener reads activity, message and action back from this listener.
        builder.setPositiveButton("Si", new YesClickListener(this));
        builder.setNegativeButton("No", new NoClickListener(this));
        builder.create().show();
    }

    ConfirmClickListener(UtilsActivity a, String msg, DbTask action2) {
        this.activity = a;
        this.message = msg;
        this.action = action2;
    }
}
