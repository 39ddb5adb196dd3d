/*
 * Cancels its dialog when pressed; the proveedor screen it holds takes no part in the click.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ProveedorCancelListener implements DialogInterface.OnClickListener {
    final proveedor owner;

    ProveedorCancelListener(proveedor owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
