/*
 * Calls the owner's updateProveedor on every click, with no checks or arguments of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProveedorClickListener implements android.view.View.OnClickListener {
    final proveedor owner;

    public void onClick(View view) {
        owner.updateProveedor();
    }

    ProveedorClickListener(proveedor activity) {
        super();
        owner = activity;
    }
}
