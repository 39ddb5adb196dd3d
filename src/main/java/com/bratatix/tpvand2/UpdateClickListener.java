/*
 * Toggles the extra panel of the pendientes screen on each click, with no lock or access check.
 */
package com.bratatix.tpvand2;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final pendientes p;

    UpdateClickListener(pendientes p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {
        p.toggleExtraPanel();
    }
}
