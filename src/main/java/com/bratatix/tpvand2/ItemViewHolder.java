package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder {
   TextView field1;
   TextView field2;
   TextView field3;
   TextView field4;
   TextView field5;
   TextView field6;
   CheckBox checkBox;
   final ClientesAdapter owner;

   public ItemViewHolder(ClientesAdapter adapter) {
      this.owner = adapter;
   }
}
