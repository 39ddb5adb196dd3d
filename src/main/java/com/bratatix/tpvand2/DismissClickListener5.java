/*
 * Click handler that dismisses the FilterDialog it belongs to, with no other effect.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener5 implements View.OnClickListener {
    final FilterDialog owner;

    DismissClickListener5(FilterDialog filterDialog) {
        this.owner = filterDialog;
    }

    public void onClick(View v) {
        owner.dismiss();
    }
}
