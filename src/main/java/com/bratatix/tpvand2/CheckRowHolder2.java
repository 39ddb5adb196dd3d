package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the text view and checkbox of one FraccionesAdapter3 row.
 */
public class CheckRowHolder2 {
		TextView textView;
		CheckBox checkBox;

        final FraccionesAdapter3 parent;

        public CheckRowHolder2(FraccionesAdapter3 parent) {this.parent = parent; }
    }
