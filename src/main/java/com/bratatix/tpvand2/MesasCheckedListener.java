package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors a row's checkbox of the tables list into column 1 of owner.rows, as "1" or "0".
 */
class MesasCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MesasListaAdapter owner;
    final int position;

    MesasCheckedListener(MesasListaAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.owner.rows[position][1] = isChecked ? "1" : "0";
    }
}
