/*
 * Holds one InvitadoresAdapter row's checkbox, title and subtitle views.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder6 {
    CheckBox checkBox;
    TextView subtitle;
    TextView title;
    final InvitadoresAdapter owner;

    public ItemViewHolder6(InvitadoresAdapter owner1) {
        owner = owner1;
    }
}
