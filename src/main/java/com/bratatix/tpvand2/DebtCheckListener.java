package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors a debt row's check box into column 1 of cliente.cuentaRows, as "1" or "0".
 */
class DebtCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DebtAdapter owner;
    final int index;

    DebtCheckListener(DebtAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cliente.cuentaRows[index][1] = isChecked ? "1" : "0";
    }
}
