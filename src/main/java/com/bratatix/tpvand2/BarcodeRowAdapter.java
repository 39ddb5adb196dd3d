/*
 * Binds each row of the barcode list to the owner's barcodes table, copying columns 1 to 7 into
 * edit fields and column 13 into a checkbox. Views are inflated once and then recycled through an
 * ItemViewHolder5 kept in the view's tag. Failures are logged with the last step reached and are
 * not thrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Shows one editable row per entry in owner.barcodes, with the row count taken from
 * owner.numBarrasArticulo.
 */
public class BarcodeRowAdapter
        extends BaseAdapter {
    final articulos_barras owner;
    private Context context;

    public BarcodeRowAdapter(articulos_barras barrasActivity, Context context) {
        owner = barrasActivity;
        this.context = context;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        // Records how far binding got, so the log line in the outer catch shows where a failure
        // happened.
        String step = "1";
        View convertView = view;
        ItemViewHolder5 holder;
        try {
            // Only a fresh view needs inflating and its fields looked up; a recycled view already
            // carries its holder in its tag.
            if (view == null) {
                step = "2";
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_codigosbarras, null);

                holder = new ItemViewHolder5(this);
                step = "3";
                holder.qtyEdit = ((EditText)convertView.findViewById(R.id.ET_BARRAS));
                holder.checkBox = ((CheckBox)convertView.findViewById(R.id.CheckBox01));
                holder.checkBox.setTag(Integer.valueOf(position));
                holder.noteEdit = ((EditText)convertView.findViewById(R.id.ET_CANTIDAD));
                holder.priceEdit = ((EditText)convertView.findViewById(R.id.ET_PVP1));
                holder.costEdit = ((EditText)convertView.findViewById(R.id.ET_PVP2));
                holder.discountEdit = ((EditText)convertView.findViewById(R.id.ET_PVP3));
                holder.taxEdit = ((EditText)convertView.findViewById(R.id.ET_PVP4));
                holder.codeEdit = ((EditText)convertView.findViewById(R.id.ET_PVP5));
                step = "4";
                convertView.setTag(holder);
                step = "5";
            }
            // Reading the tag here serves both new and recycled views.
            holder = (ItemViewHolder5)convertView.getTag();

            holder.checkBox.setText("");
            holder.qtyEdit.setText(owner.barcodes[position][1]);
            holder.noteEdit.setText(owner.barcodes[position][2]);

            holder.priceEdit.setText(owner.barcodes[position][3]);
            holder.priceEdit.addTextChangedListener(new TextSyncWatcher(this, holder));
            holder.priceEdit.setOnFocusChangeListener(new FieldFocusListener(this));

            holder.costEdit.setText(owner.barcodes[position][4]);
            holder.discountEdit.setText(owner.barcodes[position][5]);
            holder.taxEdit.setText(owner.barcodes[position][6]);
            holder.codeEdit.setText(owner.barcodes[position][7]);
            step = "7";

            // The listener is attached before the state is set, so setChecked below also reaches
            // CheckedRowListener2 for this position.
            holder.checkBox.setOnCheckedChangeListener(new CheckedRowListener2(this, position));
            try {
                // Column 13 holding "1" checks the box; any other value, or null, leaves it
                // unchecked.
                if (owner.barcodes[position][13] != null) {
                    if (owner.barcodes[position][13].equals("1")) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else
                    holder.checkBox.setChecked(false);
            } catch (Exception e) {
                Logger2.log("ERROR FR: uno" + position + " " + e.toString());
            }
            return convertView;
        }
        catch (Exception e) {
            // On failure the partly bound view is still returned, or null if inflation itself
            // failed on a fresh row.
            Logger2.log("dcd " + step + " " + position + " " + e.toString());
        }
        return convertView;
    }

    public int getCount() {
        // The row count comes from numBarrasArticulo, not from the array length, so it must not
        // exceed the rows in barcodes.
        return owner.numBarrasArticulo;
    }

    public Object getItem(int position) {
        // Items are just their boxed positions.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
