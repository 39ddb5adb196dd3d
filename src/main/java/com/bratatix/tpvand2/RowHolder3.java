/*
 * Holder that caches a label TextView and a value TextView for one row of OperariosRowAdapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowHolder3 {
    TextView label;
    TextView value;
    final OperariosRowAdapter owner;

    public RowHolder3(OperariosRowAdapter adapter) {
        this.owner = adapter;
    }
}
