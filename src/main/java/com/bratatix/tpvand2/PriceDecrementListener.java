/*
 * Lowers the number in the ButtonConfigDialog's widthField by 0.25, accepting a comma as the
 * decimal separator; for example, "1,5" becomes "1.25". Empty or non-numeric text makes
 * parseDouble throw.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PriceDecrementListener implements android.view.View.OnClickListener{
        final ButtonConfigDialog owner;
        PriceDecrementListener(ButtonConfigDialog owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            Double num = Double.parseDouble(owner.widthField.getText().toString().replace(",", "."));
            num -= 0.25;
            owner.widthField.setText(num.toString());
        }
}
