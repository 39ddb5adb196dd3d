/*
 * Reacts to a tap in the conceptospagos list by looking up the tapped row in that class's static
 * rows table and starting conceptopagos for a result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens IVA editor for selected item.
 */
class ConceptoItemClickListener implements AdapterView.OnItemClickListener {
    final conceptospagos activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes rows directly, so rows must match the list order; a null column 1 means
        // nothing happens, otherwise column 2 goes as the id_iva extra with request code 0.
        if (conceptospagos.rows[position][1] != null) {
            String idIva = conceptospagos.rows[position][2];
            Intent intent = new Intent(activity, conceptopagos.class);
            intent.putExtra("id_iva", idIva);
            activity.startActivityForResult(intent, 0);
        }
    }

    ConceptoItemClickListener(conceptospagos activity) {
        this.activity = activity;
    }
}
