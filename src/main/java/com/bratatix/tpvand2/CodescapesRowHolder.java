/*
 * Holds one list row's checkbox and two text views, together with the CodescapesAdapter that
 * created it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CodescapesRowHolder {
    CheckBox checkBox;
    TextView firstText, secondText;
    final CodescapesAdapter owner;

    public CodescapesRowHolder(CodescapesAdapter owner) {
        this.owner = owner;
    }
}
