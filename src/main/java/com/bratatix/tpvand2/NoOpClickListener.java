/*
 * Click handler for an informe_vtasperiodo screen whose onClick does nothing at all.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final informe_vtasperiodo owner;

    NoOpClickListener(informe_vtasperiodo owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
    }
}
