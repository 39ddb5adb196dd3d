package com.bratatix.tpvand2;

import android.view.View;

/**
 * Entries screen (albcpra): "PROVEEDOR" opens the supplier list to pick one (answer on request 3).
 */
class SuppliersButtonListener implements View.OnClickListener {
    final albcpra owner;

    SuppliersButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        android.content.Intent intent = new android.content.Intent(owner, proveedores.class);
        intent.putExtra("buscando", "S");
        owner.startActivityForResult(intent, 3);
    }
}
