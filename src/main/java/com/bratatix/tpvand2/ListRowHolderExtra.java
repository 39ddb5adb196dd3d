/*
 * Plain holder that groups one row's checkbox and four text views with the TableRowAdapter that
 * created it; its fields are package-private.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ListRowHolderExtra {
    CheckBox checkBox;
    final TableRowAdapter owner;
    TextView firstText;
    TextView fourthText;
    TextView secondText;
    TextView thirdText;

    public ListRowHolderExtra(TableRowAdapter owner) {
        this.owner = owner;
    }
}
