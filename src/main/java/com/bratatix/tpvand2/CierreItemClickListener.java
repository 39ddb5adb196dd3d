/*
 * Handles a tap on the closing list: if the tapped position lies within cierreRows, that row's id
 * is passed to selectCierre on the owning v5_cierrecaja, and any later position is ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class CierreItemClickListener implements AdapterView.OnItemClickListener {
    final v5_cierrecaja cierre;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position < this.cierre.cierreRows.size()) {
            this.cierre.selectCierre(this.cierre.cierreRows.get(position).id);
        }
    }

    CierreItemClickListener(v5_cierrecaja cierre) {

        this.cierre = cierre;
    }
}
