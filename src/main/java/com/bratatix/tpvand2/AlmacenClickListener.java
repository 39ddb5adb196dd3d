package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.dialogs.OperationMode;

import com.bratatix.tpvand2.activities.ListAlmacenActivity;

class AlmacenClickListener implements View.OnClickListener {


    final gestion g;

    AlmacenClickListener(gestion g) {
        this.g = g;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(g, ListAlmacenActivity.class);
        i.putExtra("modo", OperationMode.MODO_GESTION.name());
        g.startActivityForResult(i, 1);
    }
}
