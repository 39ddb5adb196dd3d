/*
 * Closes the beta2025_salas screen with RESULT_OK and an empty Intent on each click.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.app.Activity;

class SalaFinishClickListener implements View.OnClickListener {
    final beta2025_salas sala;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        sala.setResult(Activity.RESULT_OK, intent);
        // setResult has to run before finish for the result to reach the caller; finishRequested
        // is set on the way out.
        sala.finishRequested = true;
        sala.finish();
    }

    SalaFinishClickListener(beta2025_salas beta2025_salas1) {
        sala = beta2025_salas1;
    }
}
