/*
 * Touch listener that passes the pressed spinner to informe_vario on ACTION_DOWN and returns
 * false, so the spinner still handles the touch itself.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

class SpinnerTouchListener implements View.OnTouchListener {
    final informe_vario informe;

    SpinnerTouchListener(informe_vario informe) {
        this.informe = informe;
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        if (m.getAction() == MotionEvent.ACTION_DOWN) {
            this.informe.onSpinnerTouched((Spinner) v);
        }

        return false;
    }
}
