package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class PendientesDeleteListener implements View.OnClickListener {
    final pendientes owner;

    @Override
    public void onClick(View view) {
        // While the layout is being edited, a tap passes this view to the layout editor and
        // nothing is deleted.
        if (owner.isEditingLayout()) {
            owner.editLayoutElement(view.getResources().getResourceName(view.getId()), view);
            return;
        }
        pendientes.onUserAction();
        // Without the BORRARCUEN permission, or with a blocked account, no confirmation is shown.
        if (Database.hasPermission(owner, "BORRARCUEN")) {
            if (pendientes.isAccountBlocked(pendientes.currentAccountId, true, true, true, false, true, null)) {
                return;
            }
            owner.showConfirmDialog(pendientes.getAppContext().getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.getAppContext().getResources().getString(R.string.DESEA_BORRAR), true);
        }
    }

    PendientesDeleteListener(pendientes owner) {
        this.owner = owner;
    }
}
