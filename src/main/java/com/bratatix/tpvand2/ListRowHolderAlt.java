/*
 * Plain holder that groups one row's checkbox and four text views with the DiscountsDialog that
 * created it; its fields are package-private.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ListRowHolderAlt {
    CheckBox checkBox;
    final DiscountsDialog owner;
    TextView firstText;
    TextView fourthText;
    TextView secondText;
    TextView thirdText;

    public ListRowHolderAlt(DiscountsDialog owner) {
        this.owner = owner;
    }
}
