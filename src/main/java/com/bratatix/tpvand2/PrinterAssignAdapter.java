/*
 * Binds asignar_impresoras rows, a list of string lists, to a ListView with five text cells. Each
 * row view is inflated once and reused through a RowViewHolder10 in its tag. On each bind the
 * cells are filled from list indexes 0 to 4, the style is reset, and then index 5 picks the style.
 * The fifth cell is shown only while secondPrinterEnabled is set. Exceptions are logged and the
 * view is returned anyway.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * ListView adapter for the printer assignment screen.
 */
public class PrinterAssignAdapter extends BaseAdapter {

    final asignar_impresoras screen;

    private Context context;

    @Override
    public int getCount() {
        // One list entry per row; each entry needs at least six strings, since getView reads
        // indexes 0 to 5.
        return screen.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.filas_asignar_impresoras, null);
                RowViewHolder10 holder = new RowViewHolder10(this);
                holder.title = (TextView) convertView
                        .findViewById(R.id.ID);
                holder.quantity = (TextView) convertView
                        .findViewById(R.id.DESCRIPCIO);
                holder.description = (TextView) convertView
                        .findViewById(R.id.PUESTO);
                holder.detail = (TextView) convertView
                        .findViewById(R.id.IMP);
                holder.price = (TextView) convertView
                        .findViewById(R.id.IMP2);
                convertView.setTag(holder);
            }
            // Read from the tag on both paths, so a reused view gets the holder it was built with.
            RowViewHolder10 holder = (RowViewHolder10) convertView.getTag();

            // Text failures are caught here so the styling below still runs for this row.
            try {
                holder.title.setText(screen.rows
                        .get(position).get(0));
                holder.quantity.setText(screen.rows
                        .get(position).get(1));
                holder.description.setText(screen.rows
                        .get(position).get(2));
                holder.detail.setText(screen.rows
                        .get(position).get(3));
                holder.price.setText(screen.rows
                        .get(position).get(4));
            } catch (Exception ex) {
                Logger2.log("ERROR FR: uno " + position + " " + ex.toString());
            }

            // Underline and color are reset first because a recycled view may still carry the
            // style of the row it last showed; without this, a "2" row's underline would carry
            // over into later rows.
            holder.title.setPaintFlags(holder.title.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.quantity.setPaintFlags(holder.quantity.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.description.setPaintFlags(holder.description.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.detail.setPaintFlags(holder.detail.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.title.setTextColor(Color.BLACK);
            holder.quantity.setTextColor(Color.BLACK);
            holder.description.setTextColor(Color.BLACK);
            holder.detail.setTextColor(Color.BLACK);
            holder.price.setTextColor(Color.BLACK);

            // Index 5 picks the style: "1" blanks the title and draws all five cells in the fixed
            // color, "2" underlines all five, and anything else keeps black text. For example, a
            // row ending in "2" shows its title underlined and black. A null at index 5 throws,
            // and the outer catch logs it before returning the view styled only this far.
            if (screen.rows.get(position).get(5).equals(
                    "1")) {
                holder.title.setText("");
                holder.title.setTextColor(Color.parseColor("#045E11"));
                holder.quantity.setTextColor(Color.parseColor("#045E11"));
                holder.description.setTextColor(Color.parseColor("#045E11"));
                holder.detail.setTextColor(Color.parseColor("#045E11"));
                holder.price.setTextColor(Color.parseColor("#045E11"));
            } else if (screen.rows.get(position).get(5)
                    .equals("2")) {
                holder.title.setPaintFlags(holder.title.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                holder.quantity.setPaintFlags(holder.quantity.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                holder.description
                        .setPaintFlags(holder.description.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);
                holder.detail.setPaintFlags(holder.detail.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                holder.price.setPaintFlags(holder.price.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.title.setTextColor(Color.BLACK);
                holder.quantity.setTextColor(Color.BLACK);
                holder.description.setTextColor(Color.BLACK);
                holder.detail.setTextColor(Color.BLACK);
                holder.price.setTextColor(Color.BLACK);
            }

            // INVISIBLE rather than GONE keeps the fifth cell's space, so the columns stay aligned
            // whether or not the second printer is on.
            if (screen.secondPrinterEnabled) {
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.INVISIBLE);
            }
            return convertView;
        } catch (Exception ex) {
            Logger2.log("ERROR 2FR: uno " + position + " " + ex.toString());
        }
        // Reached after a logged failure; convertView is null here only if inflation itself
        // failed.
        return convertView;
    }

    public PrinterAssignAdapter(asignar_impresoras screen, Context context) {
        this.screen = screen;
        this.context = context;
    }
}
