/*
 * Click handler that opens the warehouse list in management mode from the opciones screen and
 * waits for a result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import com.bratatix.tpvand2.activities.ListAlmacenActivity;

import app.dialogs.OperationMode;

class OpenWarehouseListener implements View.OnClickListener {
    final opciones owner;

    OpenWarehouseListener(opciones activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        owner.startActivityForResult(new Intent(owner, ListAlmacenActivity.class).putExtra("modo", OperationMode.MODO_GESTION.name()), 1);
    }
}
