/*
 * Opens ListUnidadMedidaActivity from gestion for a result with request code 1 on every click;
 * unlike the articulos listener, no access check runs first.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.tpvand2.activities.ListUnidadMedidaActivity;

class GestionUnidadMedidaClickListener implements View.OnClickListener {
    final gestion gestion;

    GestionUnidadMedidaClickListener(gestion activity) {
        this.gestion = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.gestion, ListUnidadMedidaActivity.class);
        this.gestion.startActivityForResult(intent, 1);
    }
}
