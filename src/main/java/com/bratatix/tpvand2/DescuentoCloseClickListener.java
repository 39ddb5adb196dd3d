/*
 * Closes the descuento activity when the attached view is clicked, without saving or returning
 * anything.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentoCloseClickListener implements View.OnClickListener {
    final descuento owner;

    DescuentoCloseClickListener(descuento owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
