package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of the account lines (filas_cuenta_2025), kept as the row's tag.
 */
class PendingRowViewHolder {
    final PendingRowAdapter adapter;
    TextView quantityText;
    TextView descriptionText;
    TextView detailText;
    TextView priceText;
    TextView amountText;
    TextView timeText;
    TextView operatorText;
    TextView courseText;
    TextView discountText;
    TextView guestText;
    CheckBox checkBox;
    TextView courseTopText;
    TextView discountTopText;
    LinearLayout detailLayout;
    LinearLayout detailLayout2;

    PendingRowViewHolder(PendingRowAdapter adapter) {
        this.adapter = adapter;
    }
}
