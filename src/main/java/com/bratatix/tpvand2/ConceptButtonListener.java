package com.bratatix.tpvand2;

import android.view.View;

/**
 * Entries screen (albcpra): "CONCEPTO" opens the entry's concept dialog.
 */
class ConceptButtonListener implements View.OnClickListener {
    final albcpra owner;

    ConceptButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showEntradasDialog();
    }
}
