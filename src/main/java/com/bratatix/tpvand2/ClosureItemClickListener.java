/*
 * Item click listener for the cierresanteriores list. It sends column 0 of the clicked row back to
 * the calling activity with RESULT_OK and then finishes that screen. The dataLoaded flag on
 * cierres lets this happen once per screen instance.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ClosureItemClickListener implements AdapterView.OnItemClickListener {

    final cierresanteriores cierres;

    ClosureItemClickListener(cierresanteriores cierresanteriores) {
        this.cierres = cierresanteriores;
    }

    @Override  // android.widget.AdapterView$OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list is made unclickable while the click is handled and is re-enabled at the end,
        // even when the result was already sent.
        cierres.listView.setClickable(false);
        // Setting dataLoaded before finish stops a second quick click from setting another result.
        if (!cierres.dataLoaded) {
            cierres.dataLoaded = true;
            Log.d("PEPEPEPE", "CLICK EN UN CIERRE");
            Intent intent = new Intent();
            intent.putExtra("id_cierre", cierres.rows[position][0]);
            // Column 0 of the row is sent back as the id_cierre
            // extra.
            cierres.setResult(Activity.RESULT_OK, intent);
            cierres.finish();
        }

        cierres.listView.setClickable(true);
    }
}
