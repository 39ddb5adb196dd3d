/*
 * Writes a check box state into column 13 of one row of the adapter's
 * articulos.arr_tallas_asignadas, "1" when checked and "0" otherwise. The row index is fixed when
 * the listener is built.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class PlantillaCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FraccionesAdapter3 parent;
    final int row;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            parent.articulos.arr_tallas_asignadas[row][13] = "1";
        } else {
            parent.articulos.arr_tallas_asignadas[row][13] = "0";
        }
    }

    PlantillaCheckListener(FraccionesAdapter3 adapter, int i) {
        parent = adapter;
        row = i;
    }
}
