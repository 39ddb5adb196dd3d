/*
 * On click, resets the shared pendientes screen first, then finishes facturascompletas with result
 * code 14 for the activity that started it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ExitWithResultClickListener implements View.OnClickListener {
    final facturascompletas facturascompletas;

    ExitWithResultClickListener(facturascompletas activity) {
        this.facturascompletas = activity;
    }

    @Override
    public void onClick(View view) {
        pendientes.resetScreen();
        this.facturascompletas.setResult(14);
        this.facturascompletas.finish();
    }
}
