/*
 * Holds the date, name and total TextViews of one report row, tied to the TableListAdapter passed
 * in.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class ReportViewHolder{
    TextView dateLabel;
    TextView nameLabel;
    TextView totalLabel;
    final TableListAdapter owner;
    public ReportViewHolder(TableListAdapter owner){
        this.owner=owner;
    }
}
