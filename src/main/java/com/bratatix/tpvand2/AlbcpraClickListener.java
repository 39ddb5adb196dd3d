/*
 * Forwards each click to postInvoice on the albcpra activity it was built with; the clicked view
 * is ignored.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlbcpraClickListener implements View.OnClickListener {
    final albcpra activity;

    AlbcpraClickListener(albcpra actividad) {
        this.activity = actividad;
    }

    public void onClick(View v) {
        activity.postInvoice();
    }
}
