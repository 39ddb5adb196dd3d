package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors the checkbox into column 3 (activa_puesto) of this row as "1" or "0". The row index is
 * fixed when the listener is created.
 */
class CheckedRowListener3 implements CompoundButton.OnCheckedChangeListener {
    final FormasCobroAdapter adapter;
    final int position;

    CheckedRowListener3(FormasCobroAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.adapter.owner.puestosMatrix[this.position][3] = isChecked ? "1" : "0";
    }
}
