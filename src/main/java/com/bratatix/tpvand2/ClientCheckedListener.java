package com.bratatix.tpvand2;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

/**
 * Reloads the invoice list and refreshes its adapter when the check box changes.
 */
class ClientCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final cliente activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Data reloads first, then the adapter is notified, so the list redraws from the new data.
        activity.cargarFacturasSimplificadas();
        ((BaseAdapter) activity.listFacturasSimplificadas.getAdapter()).notifyDataSetChanged();
    }

    ClientCheckedListener(cliente activity) {
        this.activity = activity;
    }
}
