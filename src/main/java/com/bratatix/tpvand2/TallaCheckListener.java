/*
 * Mirrors a checkbox into the static tallas.rows, writing "1" or "0" to column 1 of row index.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class TallaCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TallaAdapter owner;
    final int index;

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            tallas.rows[index][1] = "1";
        } else {
            tallas.rows[index][1] = "0";
        }
    }

    /**
     * The index is fixed when the listener is created, so it must match the adapter row it was
     * built for.
     */
    TallaCheckListener(TallaAdapter o, int i) {
        owner = o;
        index = i;
    }
}
