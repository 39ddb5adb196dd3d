/*
 * Reloads the owner screen's data, then tells its list adapter the data changed so the visible
 * rows redraw from it.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class AdapterRefreshRunnable implements Runnable {
    final FraccionesLoader holder;

    AdapterRefreshRunnable(FraccionesLoader holder) {
        this.holder = holder;
    }

    public void run() {
        this.holder.owner.reloadData();
        ((BaseAdapter) this.holder.owner.listView.getAdapter()).notifyDataSetChanged();
    }
}
