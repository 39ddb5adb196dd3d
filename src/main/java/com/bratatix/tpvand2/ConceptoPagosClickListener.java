/*
 * Click handler that forwards every click to saveName on the owning conceptopagos screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConceptoPagosClickListener implements android.view.View.OnClickListener {

    final conceptopagos owner;
    
    ConceptoPagosClickListener(conceptopagos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.saveName();
    }
}
