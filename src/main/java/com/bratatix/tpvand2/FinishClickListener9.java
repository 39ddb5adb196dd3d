/*
 * Closes the familias_lista screen when the attached view is clicked, with no other checks.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener9 implements View.OnClickListener {


    final familias_lista owner;

    FinishClickListener9(familias_lista owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.finish();

    }
}
