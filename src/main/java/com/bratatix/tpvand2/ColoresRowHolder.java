package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one colour row's views, so a recycled row skips the findViewById lookups.
 */
public class ColoresRowHolder {
    CheckBox checkBox;
    TextView idView;
    TextView detailView;
    final ColoresAdapter owner;

    public ColoresRowHolder(ColoresAdapter owner) {
        this.owner = owner;
    }
}
