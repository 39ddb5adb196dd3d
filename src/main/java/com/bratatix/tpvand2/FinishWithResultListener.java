/*
 * Click handler that closes the owning reservas screen and reports RESULT_OK to the screen that
 * started it.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishWithResultListener implements View.OnClickListener {

    final reservas owner;

    FinishWithResultListener(reservas owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // The intent carries no extras.
        this.owner.setResult(Activity.RESULT_OK, intent);
        this.owner.finish();
    }
}
