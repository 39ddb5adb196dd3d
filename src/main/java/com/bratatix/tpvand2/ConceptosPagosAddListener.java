/*
 * Adds a payment concept by inserting a row with an empty NOMBRE, then opening conceptopagos to
 * edit it.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ConceptosPagosAddListener implements android.view.View.OnClickListener {
    final conceptospagos conceptospagos;

    public void onClick(View view) {
        String id = conceptospagos.database.insertRecord("INSERT INTO concpagos (NOMBRE)  values ('')");
        Intent intent = new Intent(conceptospagos, conceptopagos.class);
        // The new row id travels under the key "id_iva", which the editor must read.
        intent.putExtra("id_iva", id);
        conceptospagos.startActivityForResult(intent, 0);
    }

    ConceptosPagosAddListener(conceptospagos cp) {
        conceptospagos = cp;
    }
}
