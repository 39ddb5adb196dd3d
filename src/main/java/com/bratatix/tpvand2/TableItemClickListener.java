/*
 * On item click, starts objetos for the clicked position, passing column 0 of objetosData as
 * id_mesa and requesting a result with request code 3.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the objetos activity for the clicked table.
 */
class TableItemClickListener implements AdapterView.OnItemClickListener {

    final beta2025_salas activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, objetos.class);
        intent.putExtra("id_mesa", activity.objetosData[position][0]);
        activity.startActivityForResult(intent, 3);
    }

    TableItemClickListener(beta2025_salas activity) {
        this.activity = activity;
    }
}
