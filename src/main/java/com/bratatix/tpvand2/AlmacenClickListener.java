/*
 * Opens the store list screen from the gestion activity in management mode. It passes the mode as
 * its enum name under the "modo" extra and waits for a result with request code 1.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.dialogs.OperationMode;

import com.bratatix.tpvand2.activities.ListAlmacenActivity;

class AlmacenClickListener implements View.OnClickListener {


    final gestion owner;

    AlmacenClickListener(gestion owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, ListAlmacenActivity.class);
        intent.putExtra("modo", OperationMode.MODO_GESTION.name());
        owner.startActivityForResult(intent, 1);
    }
}
