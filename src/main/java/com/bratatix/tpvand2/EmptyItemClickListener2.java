/*
 * Item click listener built with a HistorialCuentaDialog; its onItemClick body is empty, so
 * selecting an item triggers no action here.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener2 implements AdapterView.OnItemClickListener {
   final HistorialCuentaDialog val;

   EmptyItemClickListener2(HistorialCuentaDialog val) {
      this.val = val;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }
}
