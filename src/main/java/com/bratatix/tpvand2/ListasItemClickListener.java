/*
 * Handles taps on the lists screen. In mode "S" it returns the tapped row's column 2 and closes;
 * otherwise it opens lista for that row.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListasItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final listas listas;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listas.mode.equals("S")) {
            Intent intent1 = new Intent();
            intent1.putExtra("result", listas.rows[position][2]);
            listas.setResult(Activity.RESULT_OK, intent1);
            listas.finish();
        } else if (listas.rows[position][2] != null) {
            String s = listas.rows[position][2];
            Intent intent2 = new Intent(listas, lista.class);
            // Column 2 of every row goes into the static articulos.imageNames. Passing position as
            // id_array_articulos then points at the tapped row in that array.
            articulos.imageNames = new String[listas.rows.length];
            for (int j = 0; j < listas.rows.length; j++) {
                articulos.imageNames[j] = listas.rows[j][2];
            }

            intent2.putExtra("id_array_articulos", position);
            intent2.putExtra("id_art", s);
            listas.startActivityForResult(intent2, 0);
        }
    }

    ListasItemClickListener(listas l) {
        listas = l;
    }
}
