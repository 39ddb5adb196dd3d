/*
 * Holds one TextView slot per column, sized from adapter.owner.columnCount; slots stay null until
 * filled.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class TextViewArrayHolder {
    final ExcelRowAdapter owner;
    TextView[] views;

    public TextViewArrayHolder(ExcelRowAdapter adapter) {
        owner = adapter;
        views = new TextView[adapter.owner.columnCount];
    }
}
