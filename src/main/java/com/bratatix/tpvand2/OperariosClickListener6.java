/*
 * Click listener that reloads the informe_operarios1 report by calling loadReport with
 * Boolean.FALSE on the activity it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Reloads the operator report data when clicked.
 */
class OperariosClickListener6 implements View.OnClickListener {

    final informe_operarios1 activity;

    @Override
    public void onClick(View v) {
        activity.loadReport(Boolean.FALSE);
    }

    OperariosClickListener6(informe_operarios1 activity) {
        this.activity = activity;
    }
}
