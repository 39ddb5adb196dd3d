/*
 * Reloads the asignar_impresoras list on click by passing screen.refreshList as a callback to
 * ProgressDialogs.runWithProgressFlag, together with the message "Cargando Datos".
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.ProgressDialogs;

class AsignarImpresorasLoadListener implements View.OnClickListener {
    private void reloadData() {
        this.screen.refreshList();
    }
    final asignar_impresoras screen;

	AsignarImpresorasLoadListener(asignar_impresoras screen) {
		this.screen = screen;
    }

	@Override
	public void onClick(View view) {
        ProgressDialogs.runWithProgressFlag(this.screen,
				"Cargando Datos", this::reloadData);
	}
}
