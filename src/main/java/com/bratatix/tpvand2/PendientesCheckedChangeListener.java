/*
 * Drives the pendientes selection mode from a toggle: checked calls setSelectionMode(true, false)
 * and unchecked calls setSelectionMode(false, true), so the two arguments are always opposite.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class PendientesCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final pendientes pendientes;

    PendientesCheckedChangeListener(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            pendientes.setSelectionMode(true, false);
        } else {
            pendientes.setSelectionMode(false, true);
        }

    }
}
