/*
 * Click handler that calls showMessage with the fixed text "ahora" on the cierresanteriores screen
 * it holds.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClosureNowClickListener implements View.OnClickListener {
    final cierresanteriores screen;

    ClosureNowClickListener(cierresanteriores cierresanteriores) {
        this.screen = cierresanteriores;
    }

    public void onClick(View view) {
        this.screen.showMessage("ahora");
    }
}
