/*
 * Ends the proveedores activity by calling finish when the attached view is clicked, with nothing
 * else done.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProveedoresCloseListener implements View.OnClickListener {
    final proveedores proveedores;

    ProveedoresCloseListener(proveedores proveedores) {
        this.proveedores = proveedores;
    }

    @Override
    public void onClick(View v) {
        proveedores.finish();
    }
}
