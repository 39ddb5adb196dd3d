/*
 * Shows the proveedores screen's rows array as a list, one entry per row, using the filas_clientes
 * layout. getView inflates a view and its ProveedorRowHolder on first use and reuses them for
 * recycled views. It rebinds a CheckStateListener2 for the current position, copies columns 2, 4,
 * 5, 6 and 7 into the text views, and checks the box when column 1 is "1". Exceptions are logged
 * with the position rather than thrown, so a bad row can leave its view partly filled.
 */
package com.bratatix.tpvand2;

import android.graphics.Typeface;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ProveedoresAdapter extends BaseAdapter {
   private Context context;
   final proveedores owner;

   public ProveedoresAdapter(final proveedores owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   @Override
   public int getCount() {
      // owner.rows must not be null when the list asks for its count; its length sets the row
      // count.
      return this.owner.rows.length;
   }

   @Override
   public Object getItem(final int position) {
      // No item object is exposed; getView reads row data from owner.rows by index.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      // Tracks the last step reached, for the error log
      String step = "uno";
      try {
         if (view == null) {
            // Fonts are applied only to freshly inflated views, so recycled views keep the
            // typefaces they already have.
            view = LayoutInflater.from(this.context).inflate(R.layout.filas_clientes, null);
            if (view instanceof ViewGroup) {
               AppUtils.setTypeface((ViewGroup) view, true, Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
            }
            ProveedorRowHolder holder = new ProveedorRowHolder(this);
            holder.idText = (TextView) view.findViewById(R.id.ID);
            holder.nombreText = (TextView) view.findViewById(R.id.NOMBRE);
            holder.localidadText = (TextView) view.findViewById(R.id.LOCALIDAD);
            holder.telefono1Text = (TextView) view.findViewById(R.id.TELEFONO1);
            holder.telefono2Text = (TextView) view.findViewById(R.id.TELEFONO2);
            holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
            view.setTag(holder);
            holder.checkBox.setTag(Integer.valueOf(position));
         } else {
            ((ProveedorRowHolder) view.getTag()).checkBox.setTag(Integer.valueOf(position));
         }

         ProveedorRowHolder holder = (ProveedorRowHolder) view.getTag();
         step = "uno5";
         // The new listener is set before setChecked below, so a state change made while binding
         // reaches the listener for this position, not one left from an earlier row.
         holder.checkBox.setOnCheckedChangeListener(new CheckStateListener2(this, position));
         step = "uno6";
         try {
            holder.idText.setText(this.owner.rows[position][2]);
            holder.nombreText.setText(this.owner.rows[position][4]);
            holder.telefono1Text.setText(this.owner.rows[position][5]);
            holder.telefono2Text.setText(this.owner.rows[position][6]);
            holder.localidadText.setText(this.owner.rows[position][7]);
            // For example, a row with column 4 set and column 1 "0" shows unchecked, and a row
            // with column 4 null is unchecked whatever column 1 holds.
            if (this.owner.rows[position][4] != null) {
               if (this.owner.rows[position][1].equals("1")) {
                  holder.checkBox.setChecked(true);
               } else {
                  holder.checkBox.setChecked(false);
               }
            } else {
               holder.checkBox.setChecked(false);
            }
         } catch (Exception e) {
            // Failures while copying row data are caught here, so the view is still returned; the
            // outer catch covers view setup, tagged with the last step label.
            Logger2.log("ERROR FR2: uno6 " + position + " " + e.toString());
         }
      } catch (Exception e) {
         Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
      }
      return view;
   }
}
