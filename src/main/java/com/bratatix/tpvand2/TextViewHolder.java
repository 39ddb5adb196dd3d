/*
 * Holds one TextView slot for each label configured in the parent panel's settings, sized once at
 * construction.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class TextViewHolder {

    public TextViewHolder(LabelPanel parent) {
        this.parent = parent;
        labels = new TextView[parent.settings.labelCount];
    }

    final LabelPanel parent;
    TextView[] labels;

}
