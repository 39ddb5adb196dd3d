/*
 * Per-row view references for a ResultAdapter list item, kept together with the adapter passed at
 * construction.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder2 {
    final ResultAdapter adapter;
    TextView title;
    TextView subtitle;
    TextView total;
    TextView quantity;
    TextView price;
    TextView detail;
    CheckBox checkBox;

    public ViewHolder2(ResultAdapter resultAdapter) {
        this.adapter = resultAdapter;
    }
}
