package com.bratatix.tpvand2;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row's views for RowAdapter, so they are looked up once per inflated row.
 */
public class RowViewHolder6 {

    ViewGroup container;
    TextView subtitleView;
    TextView ivaView;
    TextView amountView;
    TextView totalView;
    TextView noteView;
    TextView statusView;
    TextView discountView;
    TextView countView;
    TextView titleView;
    final RowAdapter owner;

    public RowViewHolder6(RowAdapter owner) {
        this.owner = owner;
    }
}
