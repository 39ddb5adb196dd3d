/*
 * Clears the discounts report filter, then reloads the list so it reflects the unfiltered state.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentosResetListener implements android.view.View.OnClickListener {
    final informe_descuentos informe;

    public void onClick(View view) {
        informe.setFiltered(Boolean.valueOf(false));
        informe.refreshList();
    }

    DescuentosResetListener(informe_descuentos id) {
        informe = id;
    }
}
