package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row ViewHolder with a check box and three text views.
 */
public class CheckRowHolder3 {
    /**
     * View fields start null; the owning adapter assigns them after inflating the row.
     */
    final PuestosAdapter adapter;
    TextView nameView;
    TextView priceView;
    TextView codeView;
    CheckBox checkBox;

    public CheckRowHolder3(PuestosAdapter adapter) {
        this.adapter = adapter;
    }
}
