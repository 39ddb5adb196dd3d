/*
 * Click listener that toggles the product panel on the pendientes screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener7 implements View.OnClickListener {
    final pendientes screen;

    @Override
    public void onClick(View view) {
        this.screen.toggleProductPanel();
    }

    ActionClickListener7(pendientes owner) {
        this.screen = owner;
    }
}
