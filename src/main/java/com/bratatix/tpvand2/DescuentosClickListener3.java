/*
 * Click handler that asks the descuentos screen to rebuild its list through reloadList, and
 * changes no other state.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosClickListener3 implements View.OnClickListener {
    final descuentos descuentos;

    @Override
    public void onClick(View view) {
        this.descuentos.reloadList();
    }

    DescuentosClickListener3(descuentos descuentos) {

        this.descuentos = descuentos;
    }
}
