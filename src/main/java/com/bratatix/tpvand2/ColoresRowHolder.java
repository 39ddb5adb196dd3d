/*
 * Holds the check box, ID view and detail view of one ColoresAdapter row; each stays null until
 * assigned.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ColoresRowHolder {
    final ColoresAdapter parent;

    public ColoresRowHolder(ColoresAdapter coloresAdapter) {
        this.parent = coloresAdapter;
    }
    CheckBox checkBox;
        TextView idView;
        TextView detailView;
    }
