/*
 * Closes the owning AboutDialog when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener8 implements View.OnClickListener {
    final AboutDialog owner;

    DismissClickListener8(AboutDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.dismiss();
    }
}
