/*
 * Closes the fraccion activity when the attached view is clicked, without setting a result first.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FraccionCloseClickListener implements View.OnClickListener {
    final fraccion fraccion;

    FraccionCloseClickListener(fraccion activity) {
        this.fraccion = activity;
    }

    @Override
    public void onClick(View view) {
        fraccion.finish();
    }
}
