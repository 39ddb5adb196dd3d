/*
 * Handles a button on the pendientes screen. In configuration mode the click configures that
 * button by its resource name; otherwise, when the host is not busy, it opens the pending list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesButtonClickListener implements View.OnClickListener {
    final pendientes host;

    @Override
    public void onClick(View view) {
        if (host.isConfigMode()) {
            host.configureButton(view.getResources().getResourceName(view.getId()), view);
        } else if (!host.isBusy()) {
            // Without a database connection no access check is made; when connected, the
            // MASOPCIONE permission must be granted.
            if (!Database.connected) {
                host.openPendientes();
            } else if (Database.checkAccess(host, "MASOPCIONE")) {
                host.openPendientes();
            }
        }
    }

    PendientesButtonClickListener(pendientes host) {
        this.host = host;
    }
}
