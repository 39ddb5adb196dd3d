package com.bratatix.tpvand2;

import android.view.View;

/**
 * Finishes this activity when the close button is clicked.
 */
class InformeCloseListener implements View.OnClickListener {

    final informe_actuaciones activity;

    @Override
    public void onClick(View view) {
        // Finishes with no result set, so a caller sees RESULT_CANCELED.
        activity.finish();
    }

    InformeCloseListener(informe_actuaciones activity) {
        this.activity = activity;
    }
}
