package com.bratatix.tpvand2;

import android.view.View;

/**
 * Opens the filter dialog of informe_vtasperiodo (it reads the current values from its views).
 */
class FiltrosClickListener implements View.OnClickListener {
    final informe_vtasperiodo screen;

    FiltrosClickListener(informe_vtasperiodo screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openFilters("", "", "", "", "");
    }
}
