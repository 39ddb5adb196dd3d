/*
 * On click, walks every row of arr_tallas_asignadas and deletes from art_tallas each row marked
 * "1" in column 13, using column 0 as the ID. It then reloads the assigned sizes so the list shows
 * the result.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Deletes rows flagged with '1' in rows[][13] from the database,
 * then refreshes the list.
 */
class DeleteRowsClickListener implements View.OnClickListener {
    final articulos_tallas_colores activity;

    @Override
    public void onClick(View view) {
        for (int i = 0; i < activity.arr_tallas_asignadas.length; i++) {
            if (activity.arr_tallas_asignadas[i][13] == "1") {
                Database database = articulos_tallas_colores.database;
                database.executeDelete("delete from art_tallas where ID="
                        + activity.arr_tallas_asignadas[i][0]);
            }
        }
        activity.loadAssignedSizes();
    }

    DeleteRowsClickListener(articulos_tallas_colores activity) {
        this.activity = activity;
    }
}
