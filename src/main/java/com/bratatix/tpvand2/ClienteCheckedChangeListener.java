package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors a customer row's check box into column 1 of the list's rows, as "1" or "0".
 */
class ClienteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ClientesAdapter owner;
    final int index;

    ClienteCheckedChangeListener(ClientesAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.clientes.rows[index][1] = isChecked ? "1" : "0";
    }
}
