/*
 * Reloads the discount report on click by calling loadData with TRUE.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosClickListener implements View.OnClickListener {
    final informe_descuentos owner;

    @Override
    public void onClick(View v) {
        owner.loadData(Boolean.TRUE);
    }

    DescuentosClickListener(informe_descuentos owner) {
        this.owner = owner;
    }
}
