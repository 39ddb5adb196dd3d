/*
 * Lists the owner's permission rows, each with a code, a description and a checkbox. Rows are
 * fetched through rows() on every call, so getCount and getView follow whatever array the
 * operarios owner holds at that moment, with no copy. getView inflates a row once, keeps its three
 * widgets in a PermisoViewHolder stored as the view's tag, and reuses that holder for recycled
 * views; a CheckStateListener bound to the current position is attached on every call.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Each row of rows() is shown as a code (column 1), a description (column 2) and a checked
 * state (column 3).
 */
public class AvailablePermissionsAdapter extends BaseAdapter {

    /**
     * Source of permissionRows1; it is only read here, never written.
     */
    final operarios owner;

    private Context context;

    public AvailablePermissionsAdapter(operarios ctx, Context context) {
        this.owner = ctx;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        PermisoViewHolder viewHolder;
        // Step marker reported in the error log
        String step = "1";
        rowView = null;
        try {
            step = "2";
            if (convertView == null) {
                rowView = LayoutInflater.from(this.context).inflate(R.layout.filas_permisosasignados, null);
                convertView = rowView;
                if (rowView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) rowView, true, Database.colorTextGray, Database.colorWhite);
                    convertView = rowView;
                }
                viewHolder = new PermisoViewHolder(this);
                step = "3";
                viewHolder.codeText = (TextView) convertView.findViewById(R.id.CODIGO);
                viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.DESCRIPCION);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                // The position tag is set only when the row is inflated, so a recycled row keeps
                // the position it was first built for.
                viewHolder.checkBox.setTag(Integer.valueOf(position));
                step = "4";
                convertView.setTag(viewHolder);
                step = "5";
            } else {
                step = "1";
                viewHolder = (PermisoViewHolder) convertView.getTag();
            }
            // Column 0 of each row is not displayed.
            viewHolder.codeText.setText(rows()[position][1]);
            viewHolder.descriptionText.setText(rows()[position][2]);
            // The code is 2px larger than pendientes.baseTextSize and the description 2px
            // smaller.
            viewHolder.codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 2.0f);
            viewHolder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize - 2.0f);
            // The listener is replaced before the stored state is applied, so setChecked below
            // reaches this position's CheckStateListener whenever it changes the box.
            viewHolder.checkBox.setOnCheckedChangeListener(new CheckStateListener(this, position));
            try {
                // Only the exact string "1" checks the box; null, "0" or any other value leaves it
                // unchecked.
                if (rows()[position][3] != null) {
                    if (rows()[position][3].equals("1")) {
                        viewHolder.checkBox.setChecked(true);
                    } else {
                        viewHolder.checkBox.setChecked(false);
                    }
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } catch (Exception ce) {
                // A row shorter than four columns ends here, leaving the checkbox as the recycled
                // view had it.
                Logger2.log("ERROR FR: uno" + position + " " + ce.toString());
            }
            return convertView;
        } catch (Exception e) {
            // Any other failure is logged with the last step reached, and the view is returned as
            // it stands, which is still null if inflation failed.
            Logger2.log("dcd "+step+" "+position+" "+e.toString());

        }

        return convertView;


    }

    public int getCount() {
        // One row a permission of rows().
        return rows().length;
    }

    /** The rows shown: the permissions the operator does not have yet. */
    String[][] rows() {
        return this.owner.permissionRows1;
    }

    /**
     * Items are their own positions; the row data stays in rows().
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
}
