package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Writes the checkbox state into column 13 of the row's fraction: "1" when checked, "0" otherwise.
 */
class TariffCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AssignedFractionAdapter adapter;
    final int position;

    TariffCheckedListener(AssignedFractionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.articulos.fractionRows[position][13] = isChecked ? "1" : "0";
    }
}
