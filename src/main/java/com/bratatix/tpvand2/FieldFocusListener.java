package com.bratatix.tpvand2;

import android.view.View;
import android.widget.EditText;

class FieldFocusListener implements View.OnFocusChangeListener {

final    AssignedFractionAdapter articulos;
    final BarcodeRowAdapter owner;
        /**
         * For the fractions adapter both gaining and losing focus are ignored; articulos is never
         * read. For the barcode rows, on gaining focus only, this sets the outer owner's
         * overwriteZero when the normalized text equals "0".
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        if (owner != null && hasFocus) {
            this.owner.owner.overwriteZero = AppUtils.zeroIfEmpty(((EditText) v).getText().toString()).equals("0");
        }
        }

    FieldFocusListener(AssignedFractionAdapter articulos) {
        this.articulos = articulos;
        this.owner = null;
    }

    FieldFocusListener(BarcodeRowAdapter barcodeRowAdapter) {
        this.owner = barcodeRowAdapter;
        this.articulos = null;
    }
    }
