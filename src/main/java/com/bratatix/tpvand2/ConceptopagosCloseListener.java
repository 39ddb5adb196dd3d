/*
 * Click handler that closes the conceptopagos screen by calling its finish method on every click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConceptopagosCloseListener implements View.OnClickListener {
    final conceptopagos owner;

    ConceptopagosCloseListener(conceptopagos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
