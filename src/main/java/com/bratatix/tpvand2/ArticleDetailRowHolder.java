package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row ViewHolder with a check box and four text views.
 */
public class ArticleDetailRowHolder {
    /**
     * View fields start null; the owning adapter assigns them after inflating the row.
     */
    final GroupedAccountAdapter adapter;
    TextView nameView;
    TextView codeView;
    TextView priceView;
    TextView extraView;
    CheckBox checkBox;

    public ArticleDetailRowHolder(GroupedAccountAdapter adapter) {
        this.adapter = adapter;
    }
}
