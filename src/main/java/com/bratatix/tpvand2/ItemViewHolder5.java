/*
 * Holds one row's edit fields and checkbox, plus the BarcodeRowAdapter passed at construction. The
 * view fields stay null until a caller assigns them.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.EditText;

public class ItemViewHolder5 {
    EditText codeEdit;
    CheckBox checkBox;
    EditText costEdit;
    EditText discountEdit;
    EditText noteEdit;
    EditText priceEdit;
    EditText qtyEdit;
    EditText taxEdit;
    final BarcodeRowAdapter adapter;

    public ItemViewHolder5(BarcodeRowAdapter adapter) {
        this.adapter = adapter;
    }
}
