/*
 * List binder for Dorrevex items. initView takes the row view as a TextView and colours it with
 * the list text colour, and bind sets its text to the item's name.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.migration.ViewStyler;

import app.pago.Dorrevex;

import adapters.BaseListAdapter;

public class TextListItemBinder extends BaseListAdapter<Dorrevex> {
   private TextView textView;

   public void initView(Context context, View view, int position) {
      this.textView = (TextView)view;
      this.textView.setTextColor(ViewStyler.listTextColor());
   }

   /**
    * Relies on initView having already set textView for this row.
    */
   public void bind(int position, Dorrevex item) {
      this.textView.setText(item.name);
   }
}
