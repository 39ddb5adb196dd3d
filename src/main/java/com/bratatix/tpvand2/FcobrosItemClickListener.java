/*
 * Opens the fcobro screen for a tapped row of the static fcobros.filas table, sending column 2 as
 * id_fcobro and asking for a result under request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FcobrosItemClickListener implements AdapterView.OnItemClickListener {
    final fcobros host;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on rows whose column 1 is null do nothing.
        if (fcobros.filas[position][1] != null) {
            String selectedId = fcobros.filas[position][2];
            Intent intent = new Intent(host, fcobro.class);
            intent.putExtra("id_fcobro", selectedId);
            host.startActivityForResult(intent, 0);
        }
    }

    FcobrosItemClickListener(fcobros host) {
        this.host = host;
    }
}
