/*
 * Click handler that closes the descuentos activity by calling finish, returning to the screen
 * that launched it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener10 implements View.OnClickListener {
    final descuentos descuentos;

    FinishClickListener10(descuentos descuentos) {
        this.descuentos = descuentos;
    }

    @Override
    public void onClick(final View view) {
        this.descuentos.finish();
    }
}
