package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Holds the views of one ListRowAdapter row (period, amount, count, employee).
 */
class CellHolder {
    final ListRowAdapter owner;

    TextView nameView;
    TextView dateView;
    TextView totalView;
    TextView statusView;

    CellHolder(ListRowAdapter owner) {
        this.owner = owner;
    }
}
