/*
 * Row view holder for IvasAdapter that caches one row's text views and checkbox, so they are
 * looked up only once per row.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class RowViewHolder7 {
    final IvasAdapter owner;
    TextView amountView;
    CheckBox checkBox;
    TextView codeView;
    TextView dateView;
    TextView deliveredView;

    public RowViewHolder7(IvasAdapter ivasAdapter) {
        this.owner = ivasAdapter;
    }
}
