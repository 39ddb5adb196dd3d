/*
 * Click handler that opens ListUnidadMedidaActivity from the opciones screen with request code 1.
 * Any result that activity sets comes back to opciones through onActivityResult with that code.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.tpvand2.activities.ListUnidadMedidaActivity;

class UnitMeasureClickListener implements View.OnClickListener {
    final opciones opcionesScreen;

    UnitMeasureClickListener(opciones opcionesVar) {
        this.opcionesScreen = opcionesVar;
    }

    @Override
    public void onClick(View view) {
        Intent return_intent = new Intent(opcionesScreen, ListUnidadMedidaActivity.class);
        opcionesScreen.startActivityForResult(return_intent, 1);
    }
}
