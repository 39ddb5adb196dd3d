/*
 * Mirrors a combo checkbox into column 2 of the host articulos' categoryRows table, writing "1"
 * when it is checked and "0" when it is not.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ComboCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FraccionAdapter outer;
    /**
     * Row of categoryRows this checkbox writes, fixed when the adapter builds the listener.
     */
    final int index;

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            this.outer.articulos.categoryRows[this.index][2] = "1";
        } else {
            this.outer.articulos.categoryRows[this.index][2] = "0";
        }
    }

    ComboCheckedChangeListener(FraccionAdapter outer, int index) {
        this.outer = outer;
        this.index = index;
    }
}
