package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one fraction row's views, so a recycled row skips the findViewById lookups.
 */
public class FraccionRowHolder {
    TextView label;
    CheckBox checkBox;
    final FraccionAdapter owner;

    public FraccionRowHolder(FraccionAdapter owner) {
        this.owner = owner;
    }
}
