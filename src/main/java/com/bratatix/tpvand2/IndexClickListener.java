/*
 * Selects the option at the index fixed at construction on the adapter's owner. When the owner's
 * selected count then reaches maxOptions and autoCloseOptions is set, the options are closed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
    final PendientesButtonAdapter owner;



    public IndexClickListener(PendientesButtonAdapter owner, int aindex) {
        this.owner=owner;
        this.index = aindex;
    }

    @Override
    public void onClick(View v) {

            this.owner.owner.selectOption(index);

            if (this.owner.owner.selectedOptions >= this.owner.owner.maxOptions) {
                if (pendientes.autoCloseOptions) {
                    pendientes.closeOptions();
                }
            }



    }

    private final int index;
}
