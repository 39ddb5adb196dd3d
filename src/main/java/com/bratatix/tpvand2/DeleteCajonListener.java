/*
 * Click handler that asks for confirmation through the config screen's admin dialog before the
 * automatic cash drawer movements are deleted; this click deletes nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeleteCajonListener implements View.OnClickListener {
    final config config3;

    DeleteCajonListener(config config3) {
        this.config3 = config3;
    }

    @Override
    public void onClick(final View view) {
        this.config3.showAdminConfirm("CONFIRME POR FAVOR!!!", "CONFIRME QUE DESEA BORRAR LOS MOVIMIENTOS DEL CAJÓN AUTOMÁTICO");
    }
}
