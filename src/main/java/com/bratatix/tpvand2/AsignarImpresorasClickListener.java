package com.bratatix.tpvand2;

import android.view.View;

/**
 * A click starts the owner's apply task.
 */
class AsignarImpresorasClickListener implements View.OnClickListener {
    final asignar_impresoras owner;

    @Override
    public void onClick(View v) {
        owner.startApplyTask();
    }

    AsignarImpresorasClickListener(asignar_impresoras owner) {
        this.owner = owner;
    }
}
