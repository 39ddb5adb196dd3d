/*
 * Click listener that forwards every tap on its view to the owning AmountScreen's confirmAmount
 * method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AmountScreenClickListener implements View.OnClickListener {

        final AmountScreen pantalla;

        AmountScreenClickListener(AmountScreen pantalla) {
            this.pantalla = pantalla;
        }

        public void onClick(View v) {
            pantalla.confirmAmount();
        }

}
