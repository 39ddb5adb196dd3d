/*
 * Mirrors a checkbox into column 1 of one row of the static conceptospagos table, writing "1" when
 * checked and "0" when cleared.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ConceptoPagoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentConceptAdapter owner;
    /**
     * Row index into conceptospagos.rows, fixed when the listener is built.
     */
    final int row;

    ConceptoPagoCheckListener(PaymentConceptAdapter owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            conceptospagos.rows[row][1]="1";
        } else {
            conceptospagos.rows[row][1]="0";
        }
    }

}
