/*
 * Click handler that closes the informe_familias activity by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasCloseListener implements View.OnClickListener {

    final informe_familias familias;

    FamiliasCloseListener(final informe_familias familias) {
        this.familias = familias;
    }

    @Override
    public void onClick(final View view) {
        familias.finish();
    }

}
