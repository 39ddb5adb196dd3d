/*
 * On click, opens a ColorPickerDialog on the descuento screen, with a DiscountColorListener bound
 * to the same screen to receive the picked colour.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DiscountClickListener2 implements View.OnClickListener {
    final descuento screen;

    DiscountClickListener2(descuento screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        new ColorPickerDialog(this.screen, new DiscountColorListener(this.screen)).show();
    }
}
