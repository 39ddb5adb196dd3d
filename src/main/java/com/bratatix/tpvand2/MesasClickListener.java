/*
 * Click handler that only calls createMesa on its owning mesas screen.
 */
package com.bratatix.tpvand2;

class MesasClickListener implements android.view.View.OnClickListener {
    final mesas owner;

    MesasClickListener(mesas mesas) {
        this.owner = mesas;
    }

    @Override
    public void onClick(android.view.View view) {
        this.owner.createMesa();
    }
}
