/*
 * Click handler for a pendientes screen button: in config mode it passes the button's resource
 * name and view to configureButton; otherwise it calls performAction.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesClickListener3 implements View.OnClickListener {
    final pendientes pantallaPendientesFc;

    PendientesClickListener3(pendientes pantallaPendientesFc) {
        this.pantallaPendientesFc = pantallaPendientesFc;
    }

    @Override
    public void onClick(View v) {
        if (pantallaPendientesFc.isConfigMode()) {
            pantallaPendientesFc.configureButton(v.getResources().getResourceName(v.getId()), v);
            return;
        }
        pantallaPendientesFc.performAction();
    }
}
