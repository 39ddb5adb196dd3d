/*
 * Receives a picked date for the borrar_ventas_por_fecha screen, putting the readable form into
 * untilDateView and the query form into untilDate. The label argument is ignored.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.TripleStringCallback;

// DateListener for until date
class DateFieldListener implements TripleStringCallback {
    final borrar_ventas_por_fecha owner;

    @Override
    public void onResult(String label, String displayDate, String queryDate) {
        owner.untilDateView.setText(displayDate);
        owner.untilDate = queryDate;
    }

    DateFieldListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }
}
