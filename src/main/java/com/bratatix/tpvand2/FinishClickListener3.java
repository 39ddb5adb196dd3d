/*
 * A click listener that finishes the informe_vtasperiodo screen, closing it whichever view was
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final informe_vtasperiodo screen;

    FinishClickListener3(informe_vtasperiodo screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.finish();
    }
}
