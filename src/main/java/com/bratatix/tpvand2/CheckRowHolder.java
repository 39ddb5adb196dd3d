/*
 * Caches the check box and label of one list row, and keeps the TallasColoresAdapter that created
 * it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckRowHolder {
   CheckBox checkBox;
   TextView label;
   final TallasColoresAdapter owner;

   public CheckRowHolder(TallasColoresAdapter adapter) {
      this.owner = adapter;
   }
}
