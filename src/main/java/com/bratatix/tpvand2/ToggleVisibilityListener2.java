/*
 * Calls cargarCuenta on the owning cliente screen, then swaps which layouts are visible:
 * layoutDeudas alone, or layoutFicha together with layoutPie.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener2 implements View.OnClickListener {

    final cliente owner;

    ToggleVisibilityListener2(cliente owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.cargarCuenta();
        // After each click exactly one side is shown; hidden views use GONE, so they take no space
        // in the layout.
        if (this.owner.layoutDeudas.getVisibility() == View.VISIBLE) {
            this.owner.layoutDeudas.setVisibility(View.GONE);
            this.owner.layoutFicha.setVisibility(View.VISIBLE);
            this.owner.layoutPie.setVisibility(View.VISIBLE);
        } else {
            this.owner.layoutDeudas.setVisibility(View.VISIBLE);
            this.owner.layoutFicha.setVisibility(View.GONE);
            this.owner.layoutPie.setVisibility(View.GONE);
        }
    }
}
