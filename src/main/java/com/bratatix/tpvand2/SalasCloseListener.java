/*
 * Click handler that closes the salas_lista activity by calling finish on it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SalasCloseListener implements View.OnClickListener {

    final salas_lista salas;

    SalasCloseListener(final salas_lista salas) {
        this.salas = salas;
    }

    @Override
    public void onClick(final View view) {
        salas.finish();
    }

}
