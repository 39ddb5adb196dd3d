package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one row's checkbox and two text views for TallaAdapter.
 */
public class TallaViewHolder {
    CheckBox checkBox;
    TextView idView;
    TextView detailView;
    final TallaAdapter owner;

    public TallaViewHolder(TallaAdapter owner) {
        this.owner = owner;
    }
}
