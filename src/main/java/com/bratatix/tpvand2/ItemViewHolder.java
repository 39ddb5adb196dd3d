/*
 * Caches the views of one ClientesAdapter row: six text views for id, name, address, town and two
 * phones, plus a check box.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder {
   TextView idView;
   TextView nameView;
   TextView addressView;
   TextView townView;
   TextView phone1View;
   TextView phone2View;
   CheckBox checkBox;
   final ClientesAdapter owner;

   public ItemViewHolder(ClientesAdapter adapter) {
      this.owner = adapter;
   }
}
