/*
 * When an edit field loses focus, copies its text into column 4 of the owner's puestosMatrix.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.EditText;

class QuantityFocusListener implements View.OnFocusChangeListener {
    final FormasCobroAdapter adapter;

    public void onFocusChange(View view, boolean b) {
        if (!b) {
            // The view id serves as the row index, so each field's id must equal its row.
            int i = view.getId();
            EditText et = (EditText) view;
            adapter.owner.puestosMatrix[i][4] = et.getText().toString();
        }
    }

    QuantityFocusListener(FormasCobroAdapter formascobroadapter) {
        super();
        adapter = formascobroadapter;
    }
}
