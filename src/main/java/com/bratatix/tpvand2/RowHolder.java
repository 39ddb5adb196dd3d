/*
 * Plain holder for the text views of one row, with a link to the ReportAdapter that created it.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowHolder {
    final ReportAdapter owner;
    TextView idView;
    TextView amountView;
    TextView checkView;
    TextView quantityView;
    TextView nameView;
    TextView phone2View;
    TextView phoneView;

    public RowHolder(ReportAdapter actionAdapter) {
        this.owner = actionAdapter;
    }
}
