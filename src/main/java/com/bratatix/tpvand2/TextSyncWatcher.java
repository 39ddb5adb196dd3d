package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class TextSyncWatcher implements TextWatcher {

        final BarcodeRowAdapter source;
        final ItemViewHolder5 target;


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * While the screen's saved flag (articulos_barras.saved) is true, each edit to the price field is copied into the cost, discount,
     * tax and code fields. When it is false, those fields are left untouched.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (source.owner.saved == true) {
            target.costEdit.setText(target.priceEdit.getText());
            target.discountEdit.setText(target.priceEdit.getText());
            target.taxEdit.setText(target.priceEdit.getText());
            target.codeEdit.setText(target.priceEdit.getText());
        }
    }

    TextSyncWatcher(BarcodeRowAdapter source, ItemViewHolder5 target) {
        this.source = source;
        this.target = target;
    }
} ;
