/*
 * On item click, opens the sala activity for the clicked row of filas, passing column 2 as id_sala
 * and waiting for a result with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a room's view when a list item is clicked.
 */
class SalaItemClickListener2 implements AdapterView.OnItemClickListener {

    final salas_lista activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows whose column 1 is null are ignored.
        if (activity.filas[position][1] != null) {
            String salaId = activity.filas[position][2];
            Intent intent = new Intent(activity, sala.class);
            intent.putExtra("id_sala", salaId);
            activity.startActivityForResult(intent, 0);
        }
    }

    SalaItemClickListener2(salas_lista activity) {
        this.activity = activity;
    }
}
