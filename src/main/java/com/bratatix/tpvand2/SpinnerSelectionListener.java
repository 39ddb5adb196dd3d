/*
 * Reloads the combination group screen's lists whenever the spinner selection changes. Android
 * also reports the initial selection, so the lists load once at first layout, and clearing the
 * selection does nothing.
 */
package com.bratatix.tpvand2;

import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final grupo_combinacion screen;

    SpinnerSelectionListener(grupo_combinacion screen){this.screen = screen;}

    public void onItemSelected(android.widget.AdapterView<?> a, android.view.View v, int i, long id) {
        screen.reloadLists();
    }

    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
