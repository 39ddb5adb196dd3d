/*
 * Closes the sala screen with RESULT_OK and an empty intent, so the caller gets success without
 * any extras.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SalaResultClickListener implements android.view.View.OnClickListener {
    final sala owner;

    public void onClick(View view) {
        Intent intent = new Intent();
        owner.setResult(Activity.RESULT_OK, intent);
        owner.finish();
    }

    SalaResultClickListener(sala activity) {
        super();
        owner = activity;
    }
}
