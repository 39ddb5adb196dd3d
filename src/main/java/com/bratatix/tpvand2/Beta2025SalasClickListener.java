/*
 * Click listener that calls nuevaZona on the beta2025_salas activity it was built with, whatever
 * view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** Listener for beta2025_salas click event */
class Beta2025SalasClickListener implements View.OnClickListener {
    final beta2025_salas activity;
    
    Beta2025SalasClickListener(beta2025_salas activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.nuevaZona();
    }
}
