/*
 * Applies the chosen popup filter. The item id indexes both the filter adapter, for the label
 * text, and the items list, for selectedFilter, where null becomes empty. The ids must therefore
 * match positions in both, and then pendientes is filtered again with "sinqro".
 */
package com.bratatix.tpvand2;

import android.view.MenuItem;

import java.util.List;

class MenuItemClickListener4 implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
   final List items;

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      pendientes.filterLabel.setText(pendientes.adapterHolder.getAdapter().getItem(item.getItemId()).toString());
      pendientes.selectedFilter = AppUtils.nullToEmpty((String)this.items.get(item.getItemId()));
      pendientes.applyFilter("sinqro", "");
      return true;
   }

   MenuItemClickListener4(List items) {
      this.items = items;
   }
}
