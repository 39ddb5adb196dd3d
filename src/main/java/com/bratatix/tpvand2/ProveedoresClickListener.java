/*
 * Click listener that calls showSortMenu on the proveedores screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

/** Listener for proveedores click event */
class ProveedoresClickListener implements View.OnClickListener {
    final proveedores parent;
    
    ProveedoresClickListener(proveedores parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View v) {
        parent.showSortMenu();
    }
}
