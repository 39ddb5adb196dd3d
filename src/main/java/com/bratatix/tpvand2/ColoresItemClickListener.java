/*
 * Item click handler for the colores list: it reads the clicked row from the static colores.rows
 * table and opens the color screen with column 2 passed as the id_iva extra.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ColoresItemClickListener implements AdapterView.OnItemClickListener {
    final colores activity;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Rows whose column 1 is null do nothing when clicked.
        if(colores.rows[position][1] == null)
            return;
        String ivaId = colores.rows[position][2];
        Intent intent = new Intent(activity, color.class);
        intent.putExtra("id_iva", ivaId);
        activity.startActivityForResult(intent, 0);
    }

    ColoresItemClickListener(colores coloreS)
    {
        activity = coloreS;
    }
}
