/*
 * Caches five TextViews of a row for reuse, tied to the PrinterAssignAdapter passed to its
 * constructor.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder10 {
    TextView description;
    TextView title;
    TextView detail;
    TextView price;
    TextView quantity;

    final PrinterAssignAdapter owner;
    public RowViewHolder10(PrinterAssignAdapter owner){
        this.owner=owner;
    }
}
