package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OperariosClickListener7 implements View.OnClickListener {


    final gestion g;

    OperariosClickListener7(gestion g) {
        this.g = g;
    }


    @Override
    public void onClick(View v) {
        if (Database.checkAccess(g, "OPERARIOS")) {
            Intent i = new Intent(g, operarios_lista.class);
            g.startActivityForResult(i, 1);
        }

    }
}
