package com.bratatix.tpvand2;

import android.view.View;
import android.widget.EditText;

class FieldFocusListener implements View.OnFocusChangeListener {
    final BarcodeRowAdapter owner;

    @Override
    public void onFocusChange(View view, boolean z) {
        // On gaining focus only, this sets the outer owner's overwriteZero when the normalized
        // text equals "0".
        if (z) {
            this.owner.owner.overwriteZero = AppUtils.zeroIfEmpty(((EditText) view).getText().toString()).equals("0");
        }
    }

    FieldFocusListener(BarcodeRowAdapter barcodeRowAdapter) {
        this.owner = barcodeRowAdapter;
    }
}
