package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

/**
 * Delete button: asks before deleting the sales up to the chosen date (confirmDelete stops first
 * when no date is chosen).
 */
class DeleteDateClickListener implements View.OnClickListener {
    final borrar_ventas_por_fecha owner;

    DeleteDateClickListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.confirmDelete("");
    }
}
