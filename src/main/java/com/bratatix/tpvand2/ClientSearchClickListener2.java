package com.bratatix.tpvand2;

import android.view.View;

/**
 * Reloads the client list with an empty filter.
 */
class ClientSearchClickListener2 implements View.OnClickListener {
    final clientes activity;

    ClientSearchClickListener2(clientes activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any typed search text is ignored; the list reloads with an empty filter.
        activity.refreshList("");
    }
}
