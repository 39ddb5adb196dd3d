package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the text view and checkbox of one CheckRowAdapter2 row.
 */
public class CheckRowHolder2 {
		TextView textView;
		CheckBox checkBox;

        final CheckRowAdapter2 parent;

        public CheckRowHolder2(CheckRowAdapter2 parent) {this.parent = parent; }
    }
