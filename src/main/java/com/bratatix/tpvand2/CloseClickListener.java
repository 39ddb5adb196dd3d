/*
 * Closes the articulos_barras screen when clicked and hands back RESULT_OK, so the screen that
 * started it receives a result.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final articulos_barras activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Returns RESULT_OK with an empty intent, then closes.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    CloseClickListener(articulos_barras owner) {
        this.activity = owner;
    }
}
