/*
 * Click handler that starts the informe_ventas activity from the informes screen. It uses
 * startActivity, so no result comes back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenVentasListener implements View.OnClickListener {

    final informes informes;

    OpenVentasListener(final informes informes) {
        this.informes = informes;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(informes, informe_ventas.class);
        informes.startActivity(intent);
    }

}
