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
        for (int i = 0; i < activity.rows.length; i++) {
            if (activity.rows[i][13] == "1") {
                Database database = articulos_tallas_colores.db;
                // Column 0 holds the row's ID; one delete runs per flagged row.
                database.executeDelete("delete from art_tallas where ID="
                        + activity.rows[i][0]);
            }
        }
        // The refresh runs once, after all deletes.
        activity.refreshList();
    }

    DeleteRowsClickListener(articulos_tallas_colores activity) {
        this.activity = activity;
    }
}
