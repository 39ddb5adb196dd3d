package com.bratatix.tpvand2;

import android.view.View;

class PasarCuentaClickListener implements android.view.View.OnClickListener {
    final reservas owner;

    public void onClick(View view) {
        owner.resetForm();
        owner.reservaCheck.setChecked(false);
        owner.filterList("");
        owner.refreshList();
        owner.hideDetails();
        owner.setEditMode(true);

        // Finds the row whose trimmed id equals selectedId; if none matches, selectedIndex keeps
        // its previous value.
        for (int i = 0; i < owner.reservasRows.length; i++) {
            if (AppUtils.trimToEmpty(owner.reservasRows[i][0]).equals(owner.selectedId)) {
                owner.selectedIndex = i;
                break;
            }
        }
        owner.actionButton.setText("PASAR A CUENTA");
    }

    PasarCuentaClickListener(reservas activity) {
        super();
        owner = activity;
    }
}
