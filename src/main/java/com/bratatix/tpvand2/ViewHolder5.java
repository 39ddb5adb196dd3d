package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one row's checkbox and two text views for ColoresAdapter row recycling.
 */
public class ViewHolder5 {
    final ColoresAdapter parent;

    public ViewHolder5(ColoresAdapter coloresAdapter) {
        this.parent = coloresAdapter;
    }
    CheckBox checkBox;
        TextView primaryText;
        TextView secondaryText;
    }
