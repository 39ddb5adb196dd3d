package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the views of one CheckedRowAdapter row. The owner is only stored.
 */
public class RowViewHolder4 {
    final CheckedRowAdapter owner;

    TextView totalView;
    TextView statusView;
    TextView priceView;
    TextView quantityView;
    TextView nameView;
    TextView codeView;
    CheckBox checkBox;

    public RowViewHolder4(CheckedRowAdapter owner) {
        this.owner = owner;
    }
}
