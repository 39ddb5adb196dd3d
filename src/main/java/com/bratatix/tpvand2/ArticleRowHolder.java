package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row ViewHolder with a check box and two text views.
 */
public class ArticleRowHolder {
    /**
     * View fields start null; the owning adapter assigns them after inflating the row.
     */
    final ColorsHolder adapter;
    TextView nameView;
    TextView codeView;
    CheckBox checkBox;

    public ArticleRowHolder(ColorsHolder adapter) {
        this.adapter = adapter;
    }
}
