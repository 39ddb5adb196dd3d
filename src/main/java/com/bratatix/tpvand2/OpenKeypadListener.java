/*
 * Click handler that opens the pendientes screen's keypad with the arguments false and 1.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OpenKeypadListener implements View.OnClickListener {
    final ConceptoDialog owner;

    OpenKeypadListener(ConceptoDialog activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        pendientes.instance.openKeypad(false, 1);
    }
}
