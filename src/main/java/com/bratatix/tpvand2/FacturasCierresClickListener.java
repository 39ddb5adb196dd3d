/*
 * Click handler that first calls pendientes.resetInput, even when access is later refused, then
 * opens cierresanteriores with request code 10 only if Database.checkAccess grants VERCIERRES.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FacturasCierresClickListener implements View.OnClickListener {
    final facturascompletas activity;

    FacturasCierresClickListener(facturascompletas activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        pendientes.resetInput();
        if (Database.checkAccess(this.activity, "VERCIERRES")) {
            Intent i = new Intent(this.activity, cierresanteriores.class);
            this.activity.startActivityForResult(i, 10);
        }
    }
}
