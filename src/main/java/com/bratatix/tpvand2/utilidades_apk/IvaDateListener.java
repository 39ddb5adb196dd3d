/*
 * Stores a picked date on the corregir_ivas screen. Type "desde" sets the from view and desdeDate,
 * and any other type, not only "hasta", sets the to fields. A null type throws.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.TripleStringCallback;

// DateListener for desde/hasta dates
class IvaDateListener implements TripleStringCallback {
    final corregir_ivas owner;

    @Override
    public void onResult(String type, String displayDate, String queryDate) {
        if (type.equals("desde")) {
            owner.desdeDateView.setText(displayDate);
            owner.desdeDate = queryDate;
        } else {
            owner.hastaDateView.setText(displayDate);
            owner.hastaDate = queryDate;
        }
    }

    IvaDateListener(corregir_ivas owner) {
        this.owner = owner;
    }
}
