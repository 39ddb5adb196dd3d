/*
 * Holds the name, quantity, price and total text views and the checkbox of one row, plus the
 * ArticuloListAdapter passed in.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder3 {
    final ArticuloListAdapter owner;

    TextView nameView;
    TextView quantityView;
    TextView priceView;
    TextView totalView;
    CheckBox checkBox;

    public ItemViewHolder3(ArticuloListAdapter owner) {
        this.owner = owner;
    }
}
