/*
 * Toggles the filters of the owning reservas screen with an empty string each time the view is
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ReservasClickListener implements View.OnClickListener {
    final reservas owner;

    @Override
    public void onClick(View view) {
        this.owner.toggleFilters("");
    }

    ReservasClickListener(reservas owner) {
        this.owner = owner;
    }
}
