/*
 * Closes the grupos_combinacion screen by calling finish on it when the view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener6 implements View.OnClickListener {
    final grupos_combinacion owner;

    FinishClickListener6(grupos_combinacion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.finish();
    }
}
