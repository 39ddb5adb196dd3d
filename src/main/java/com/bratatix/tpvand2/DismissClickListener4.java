/*
 * Click handler that dismisses the TallasColoresDialog it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final TallasColoresDialog dialog;

    DismissClickListener4(TallasColoresDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
