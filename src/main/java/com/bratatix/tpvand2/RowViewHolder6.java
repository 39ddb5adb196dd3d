package com.bratatix.tpvand2;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row's views for CierreCajaAdapter2, so they are looked up once per inflated row.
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
    final CierreCajaAdapter2 owner;

    public RowViewHolder6(CierreCajaAdapter2 owner) {
        this.owner = owner;
    }
}
