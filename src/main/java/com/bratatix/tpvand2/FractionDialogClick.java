/*
 * Dialog button listener that calls borrarFraccion on its fraccion owner, whichever button is
 * pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class FractionDialogClick implements DialogInterface.OnClickListener {
    final fraccion owner;

    FractionDialogClick(fraccion fraccion2) {
        this.owner = fraccion2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.borrarFraccion();
    }
}
