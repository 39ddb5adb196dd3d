/*
 * Closes the fracciones screen on click without setting a result.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FraccionesCloseListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        frac.finish();
    }

    final fracciones frac;
    FraccionesCloseListener(fracciones fracciones)
    {
        frac = fracciones;
    }
}
