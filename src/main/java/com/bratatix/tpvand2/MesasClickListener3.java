package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class MesasClickListener3 implements View.OnClickListener {
    final gestion owner;

    public void onClick(View v) {
        Database db = owner.styles;
        // The objects list opens only with MESAS access; request code 1 identifies its result.
        if (db.checkAccess(owner, "MESAS")) {
            Intent intent = new Intent(owner, objetos_lista.class);
            owner.startActivityForResult(intent, 1);
        }
    }

    MesasClickListener3(gestion activity) {
        super();
        owner = activity;
    }
}
