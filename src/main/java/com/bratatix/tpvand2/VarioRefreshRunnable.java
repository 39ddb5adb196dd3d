/*
 * Runnable that makes the informe_vario list redraw by telling its adapter, which must be a
 * BaseAdapter, that the data changed.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class VarioRefreshRunnable implements Runnable {

	final informe_vario owner;
	
	VarioRefreshRunnable(informe_vario activity2) {
		owner = activity2;
	}

	@Override
	public void run() {
		((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
	}
}
