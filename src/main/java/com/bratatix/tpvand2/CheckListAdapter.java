/*
 * Binds the owner's rows table to a list of name-and-checkbox rows. Column 0 of each row is the
 * name, and a column 1 value of "1" marks the row as checked. Rows are reused through a
 * CheckListRowHolder kept in the view tag, and each bind attaches a fresh RowCheckedListener for
 * the current position. Any exception leaves the row as it stands rather than failing the list.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

public class CheckListAdapter extends BaseAdapter {
   final LineDetailDialog owner;
   private Context context;

   public CheckListAdapter(LineDetailDialog owner, Context context) {
      this.owner = owner;
      this.context = context;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      try {
         if(convertView == null) {
            try {
               // The row is inflated without a parent, then styled with AppUtils.styleTree when
               // its root is a ViewGroup.
               convertView = LayoutInflater.from(this.context).inflate(R.layout.filas_items, (ViewGroup)null);
               if(convertView instanceof ViewGroup) {
                  AppUtils.styleTree((ViewGroup)convertView, true);
               }

               CheckListRowHolder created = new CheckListRowHolder();
               created.nameText = (TextView)convertView.findViewById(R.id.nombre);
               created.checkBox = (CheckBox)convertView.findViewById(R.id.CheckBox01);
               created.checkBox.setTag(Integer.valueOf(position));
               convertView.setTag(created);
            } catch (Exception e) {
               // If inflation or the view lookups fail, the view is returned unbound and may be
               // null or have no holder tag.
               return convertView;
            }
         }

         CheckListRowHolder holder = (CheckListRowHolder)convertView.getTag();
         holder.nameText.setText(this.owner.rows[position][0]);
         // The listener is replaced on every bind, so a recycled row reports changes for its new
         // position and not for the one it was first built for.
         holder.checkBox.setOnCheckedChangeListener(new RowCheckedListener(this, position));

         try {
            // A null name leaves the box unchecked, and so does any flag other than "1", such as
            // "0".
            if(this.owner.rows[position][0] != null) {
               if(this.owner.rows[position][1].equals("1")) {
                  holder.checkBox.setChecked(true);
               } else {
                  holder.checkBox.setChecked(false);
               }

               return convertView;
            } else {
               holder.checkBox.setChecked(false);
            }
         } catch (Exception e) {
            ;
         }
      } catch (Exception e) {
         // the row is returned as it is
      }

      return convertView;
   }

   /**
    * The count comes from owner.rowCount and not from the array length, so only the first rowCount
    * rows are shown.
    */
   public int getCount() {
      return this.owner.rowCount;
   }

   public Object getItem(int position) {
      return Integer.valueOf(position);
   }

   public long getItemId(int position) {
      return (long)position;
   }
}
