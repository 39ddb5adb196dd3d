/*
 * Feeds a list with one TextView per entry of the shared static pendientes.selectionOptions array
 * and builds each view in code rather than from a layout. Count, items and rows all read that
 * array directly, so the list reflects whatever it holds when the list asks. Item ids are just
 * positions.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The accounts of a table listed by CuentasMesaDialog, one row per entry of
 * pendientes.selectionOptions (1 account, 6 zone, 7 table, 4 account name, 12 date, 13 total,
 * 15 operator).
 */
class CuentasListAdapter extends BaseAdapter {
   final CuentasMesaDialog dialog;
   private final Context context;

   CuentasListAdapter(CuentasMesaDialog dialog, Context context) {
      this.dialog = dialog;
      this.context = context;
   }

   public int getCount() {
      return pendientes.selectionOptions.length;
   }

   public Object getItem(int position) {
      return pendientes.selectionOptions[position];
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      TextView row = (TextView) convertView;
      // Only a newly made TextView gets padding and size; a recycled one keeps what it had. The
      // padding is half of fontSizeA, rounded, so a fontSizeA of 30 gives 15 px on each side.
      if (row == null) {
         row = new TextView(this.context);
         int padding = (int) Math.round(ScreenMetrics.fontSizeA / 2);
         row.setPadding(padding, padding, padding, padding);
         row.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeA));
      }
      String[] cuenta = pendientes.selectionOptions[position];
      // Two text lines: zone, table and account name, then date, operator and total. Each entry
      // must have at least 16 columns, because index 15 is read.
      row.setText(AppUtils.nullToEmpty(cuenta[6]) + " " + AppUtils.nullToEmpty(cuenta[7]) + "  " + AppUtils.nullToEmpty(cuenta[4])
            + "\n" + AppUtils.nullToEmpty(cuenta[12]) + "  " + AppUtils.nullToEmpty(cuenta[15]) + "  " + AppUtils.nullToEmpty(cuenta[13]));
      // The colour is set on every bind, so recycled rows also take the current list text colour
      // parameter.
      row.setTextColor(AppParamDefinitions.listTextColor.getInt());
      return row;
   }
}
