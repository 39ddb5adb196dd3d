/*
 * Keeps the code, name, quantity, price, status and total text views and the checkbox of one row,
 * plus the ClientesAdapter2 passed in.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class RowViewHolder4 {
    final ClientesAdapter2 owner;

    TextView totalView;
    TextView statusView;
    TextView priceView;
    TextView quantityView;
    TextView nameView;
    TextView codeView;
    CheckBox checkBox;

    public RowViewHolder4(ClientesAdapter2 owner) {
        this.owner = owner;
    }
}
