package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors a simplified-invoice row's check box into column 0 of cliente.facturasRows, as "1" or
 * "0".
 */
class FacturaRowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ClientesAdapter2 owner;
    final int index;

    FacturaRowCheckListener(ClientesAdapter2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cliente.facturasRows[index][0] = isChecked ? "1" : "0";
    }
}
