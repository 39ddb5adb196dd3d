/*
 * Close button handler that simply finishes the mesas_lista activity it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseClickListener5 implements View.OnClickListener {
    final mesas_lista owner;

    CloseClickListener5(mesas_lista activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
