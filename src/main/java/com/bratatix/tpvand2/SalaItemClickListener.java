/*
 * Opens the mesas screen for the tapped item, passing the first column of that row of mesasData as
 * id_mesa, with result code 2. The row is chosen by list position, so mesasData must stay in the
 * same order as the list.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SalaItemClickListener implements AdapterView.OnItemClickListener {
    final beta2025_salas screen;

    SalaItemClickListener(beta2025_salas screen) {
        this.screen = screen;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String mesaId = this.screen.mesasData[position][0];
        Intent intent2 = new Intent(this.screen, mesas.class);
        intent2.putExtra("id_mesa", this.screen.mesasData[position][0]);
        this.screen.startActivityForResult(intent2, 2);
    }
}
