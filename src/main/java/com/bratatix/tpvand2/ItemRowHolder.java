/*
 * Caches an icon and two labels for one OperariosAdapter row, and keeps the adapter that created
 * it.
 */
package com.bratatix.tpvand2;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemRowHolder {
   ImageView icon;
   TextView nameLabel;
   TextView detailLabel;
   final OperariosAdapter owner;

   public ItemRowHolder(OperariosAdapter adapter) {
      this.owner = adapter;
   }
}
