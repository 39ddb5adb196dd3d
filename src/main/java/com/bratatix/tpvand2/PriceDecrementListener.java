package com.bratatix.tpvand2;

import android.view.View;

class PriceDecrementListener implements android.view.View.OnClickListener{
        final ButtonConfigDialog p;
        PriceDecrementListener(ButtonConfigDialog p) {
            this.p = p;
        }

        @Override
        public void onClick(View v) {
            // Accepts a comma as decimal separator, e.g. "2,5" becomes 2.25. Non-numeric text
            // throws NumberFormatException, and there is no lower bound.
            Double num = Double.parseDouble(p.widthField.getText().toString().replace(",", "."));
            num -= 0.25;
            p.widthField.setText(num.toString());
        }
}
