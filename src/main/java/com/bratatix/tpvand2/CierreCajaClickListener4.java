/*
 * Click handler that passes the press straight to the v5_cierrecaja screen's procesarCierre
 * method, with no checks of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

  class CierreCajaClickListener4 implements View.OnClickListener
    {
        final v5_cierrecaja screen;

        CierreCajaClickListener4(v5_cierrecaja screen)
        {
            this.screen=screen;
        }

        @Override
        public void onClick(View v)
        {
            screen.procesarCierre();
        }
    }
