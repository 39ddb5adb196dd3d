/*
 * Groups the name text, value text and checkbox views of one row, together with the
 * AccountListAdapter passed in.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckBoxHolder {
    final AccountListAdapter owner;
    TextView nameView;
    TextView valueView;
    CheckBox checkBox;

    public CheckBoxHolder(AccountListAdapter owner) {
        this.owner = owner;
    }
}
