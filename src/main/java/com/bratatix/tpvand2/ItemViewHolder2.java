/*
 * Holds the three TextViews of one row for ItemAdapter2, together with the adapter passed in.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class ItemViewHolder2 {
    TextView firstText;
    final ItemAdapter2 owner;
    TextView secondText;
    TextView thirdText;

    public ItemViewHolder2(ItemAdapter2 adapter) {
        this.owner = adapter;
    }
}
