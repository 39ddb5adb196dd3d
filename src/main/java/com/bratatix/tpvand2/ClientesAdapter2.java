/*
 * Supplies list rows from the static cliente.facturasRows array: six text views show columns 4, 3,
 * 5, 8, 9 and 1, and a check box shows whether column 0 is "1". A row view is inflated once, given
 * a gray-on-white base style and reused through a RowViewHolder4 kept as the view tag. Each bind
 * attaches a FacturaRowCheckListener for the current position and sets colours, first from column
 * 6 and then from the AppParamDefinitions list colours. The row count is the array length, and
 * exceptions while binding are logged with the stage reached instead of being thrown.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ClientesAdapter2 extends BaseAdapter {
    /**
     * Handed to each row's listener; row data itself comes from the static cliente.facturasRows,
     * not from this instance.
     */
    final cliente parent;
    private Context context;

    public ClientesAdapter2(cliente cliente1, Context context) {
        super();
        this.parent = cliente1;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // step records progress so the outer log line shows where binding stopped, e.g. "uno5" if
        // attaching the listener fails.
        String step = "uno";
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_fras_simplificadas, null);
                if (convertView instanceof ViewGroup) {
                    // This base style is applied only when a view is first inflated; the colours
                    // set further down are reapplied on every bind.
                    AppUtils.styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
                }
                RowViewHolder4 holder = new RowViewHolder4(this);
                holder.nameView = (TextView) convertView.findViewById(R.id.NOMBRE);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_fecha);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_importe);
                holder.quantityView = (TextView) convertView.findViewById(R.id.zona);
                holder.totalView = (TextView) convertView.findViewById(R.id.mesa);
                holder.statusView = (TextView) convertView.findViewById(R.id.numero);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);
                // The check box tag holds the current position on both the new and the recycled
                // path, because a recycled view keeps the position it showed before.
                holder.checkBox.setTag(Integer.valueOf(position));
            } else {
                ((RowViewHolder4) convertView.getTag()).checkBox.setTag(Integer.valueOf(position));
            }
            RowViewHolder4 holder = (RowViewHolder4) convertView.getTag();
            step = "uno5";
            // The listener is swapped in before setChecked, so any callback that setChecked fires
            // refers to this position and not to the row the recycled view showed earlier.
            holder.checkBox.setOnCheckedChangeListener(new FacturaRowCheckListener(this, position));
            step = "uno6";
            try {
                // Column order on screen differs from array order: 4, 3, 5, 8, 9 and 1 fill name,
                // code, price, quantity, total and status in turn.
                holder.nameView.setText(cliente.facturasRows[position][4]);
                holder.codeView.setText(cliente.facturasRows[position][3]);
                holder.priceView.setText(cliente.facturasRows[position][5]);
                holder.quantityView.setText(cliente.facturasRows[position][8]);
                holder.totalView.setText(cliente.facturasRows[position][9]);
                holder.statusView.setText(cliente.facturasRows[position][1]);
                // A null column 4, the text shown in nameView, always leaves the box unchecked;
                // otherwise it is checked only when column 0 equals "1".
                if (cliente.facturasRows[position][4] == null) {
                    holder.checkBox.setChecked(false);
                } else if (cliente.facturasRows[position][0].equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Column 6 equal to "1" selects blue text for all six views, and any other value
                // selects black.
                if (AppUtils.nullToEmpty(cliente.facturasRows[position][6]).equals("1")) {
                    holder.nameView.setTextColor(Color.BLUE);
                    holder.codeView.setTextColor(Color.BLUE);
                    holder.priceView.setTextColor(Color.BLUE);
                    holder.quantityView.setTextColor(Color.BLUE);
                    holder.totalView.setTextColor(Color.BLUE);
                    holder.statusView.setTextColor(Color.BLUE);
                } else {
                    holder.nameView.setTextColor(Color.BLACK);
                    holder.codeView.setTextColor(Color.BLACK);
                    holder.priceView.setTextColor(Color.BLACK);
                    holder.quantityView.setTextColor(Color.BLACK);
                    holder.totalView.setTextColor(Color.BLACK);
                    holder.statusView.setTextColor(Color.BLACK);
                }
                // All seven views get the configured list background and the six text views the
                // configured list text colour on every bind, so recycled rows show the current
                // settings.
                holder.checkBox.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.nameView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.codeView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.priceView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.quantityView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.totalView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.statusView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
                holder.nameView.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.codeView.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.priceView.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.quantityView.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.totalView.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.statusView.setTextColor(AppParamDefinitions.listTextColor.getInt());
            } catch (Exception e) {
                // The inner catch logs the fixed stage "uno6" and leaves views not yet reached
                // with their earlier content.
                Logger2.log("ERROR FR2: " + "uno6" + " " + position + " " + e.toString());
            }
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
        }
        return convertView;
    }

    public Object getItem(int position) {
        // No item objects are exposed; callers read cliente.facturasRows by position.
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getCount() {
        // Reads the static array directly, so replacing cliente.facturasRows changes the count
        // that the list sees on its next query.
        return cliente.facturasRows.length;
    }
}
