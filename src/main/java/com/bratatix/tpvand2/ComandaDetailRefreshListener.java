/*
 * Click handler that only calls showOptionsMenu on its owning detallescomanda screen and keeps no
 * other state.
 */
package com.bratatix.tpvand2;

class ComandaDetailRefreshListener implements android.view.View.OnClickListener {
    final detallescomanda owner;

    ComandaDetailRefreshListener(detallescomanda detallescomandaVar) {
        this.owner = detallescomandaVar;
    }

    @Override
    public void onClick(android.view.View view) {
        this.owner.showOptionsMenu();
    }
}
