/*
 * In configuration mode, hands the clicked view and its resource name to configureButton.
 * Otherwise it sets display mode 2 and refreshes the shared item list, whose adapter must be a
 * BaseAdapter.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ModeToggleClickListener implements View.OnClickListener {
    final pendientes owner;
    ModeToggleClickListener(pendientes owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (this.owner.isConfigMode()) {
            this.owner.configureButton(v.getResources().getResourceName(v.getId()), v);
        } else {
            pendientes.displayMode = 2;
            ((BaseAdapter)pendientes.itemList.getAdapter()).notifyDataSetChanged();
        }
    }
}
