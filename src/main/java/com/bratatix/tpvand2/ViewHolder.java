/*
 * Caches one DetallesComandaAdapter row's checkbox and its name and price text views, with a final
 * reference to the adapter that created it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
    CheckBox checkBox;
    TextView nameView;
    TextView priceView;
    final DetallesComandaAdapter owner;

    public ViewHolder(DetallesComandaAdapter detallesComandaAdapter) {
        this.owner = detallesComandaAdapter;
    }
}
