/*
 * In configuration mode it passes the clicked view and its tag to configureButton; otherwise it
 * sets the static list mode to 3 and tells the items adapter to redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class PendientesItemClickListener2 implements View.OnClickListener {
    final pendientes activity;

    PendientesItemClickListener2(pendientes activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.isConfigMode()) {
            // The view's tag must be a String or null, or the cast throws.
            this.activity.configureButton((String) view.getTag(), view);
        } else {
            pendientes.listMode = 3;
            ((BaseAdapter) pendientes.itemsView.getAdapter()).notifyDataSetChanged();
        }
    }
}
