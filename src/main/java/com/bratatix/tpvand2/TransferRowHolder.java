/*
 * A plain holder for the text views and the checkbox of one row, tied to the TransferRowAdapter
 * that creates it; it has no behaviour of its own.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the views of one origin row of traspasos_cuentas (layout filas_cuenta_traspaso).
 */
class TransferRowHolder {
    final TransferRowAdapter owner;
    TextView quantityView;
    TextView description;
    TextView detail;
    TextView price;
    TextView amount;
    TextView timeView;
    TextView operatorView;
    TextView firstSecondView;
    TextView discountView;
    CheckBox checkbox;
    TextView arribView;

    TransferRowHolder(TransferRowAdapter owner) {
        this.owner = owner;
    }
}
