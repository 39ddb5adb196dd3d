/*
 * List adapter that shows the owner screen's cobrosRows, one map per row, in the cierrecaja cobros
 * line layout. Each view is inflated and styled once, and its five text fields are cached in a
 * CobrosListRowHolder stored as the view tag, so later calls reuse it. Each row shows the fecha
 * converted from the SQL date-time format to pendientes.displayDateFormat, the idcobro code, and
 * the importe, entrega and cambio amounts with two decimals in the default locale.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.SqlUtils;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.util.Locale;
import java.util.Map;

public class CobrosListAdapter extends BaseAdapter {
    final v5_cierrecaja owner;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The count is read from the owner's list on every call, so it follows the list once
        // notifyDataSetChanged is called.
        return this.owner.cobrosRows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        CobrosListRowHolder holder;

        try {
            if (convertView == null) {
                holder = new CobrosListRowHolder(this);
                view = owner.getLayoutInflater().inflate(R.layout.layout_cierrecaja_cobros_list_line, null);
                if (view instanceof ViewGroup) {
                    AppUtils.styleTree(((ViewGroup)view), true);
                }

                holder.dateView = (TextView) view.findViewById(R.id.COBRO_FECHA);
                holder.codeView = (TextView) view.findViewById(R.id.COBRO_CODIGO);
                holder.amountView = (TextView) view.findViewById(R.id.COBRO_IMPORTE);
                holder.deliveredView = (TextView) view.findViewById(R.id.COBRO_ENTREGA);
                holder.changeView = (TextView) view.findViewById(R.id.COBRO_CAMBIO);
                view.setTag(holder);
            } else {
                holder = (CobrosListRowHolder) view.getTag();
            }
            try {
                // A position past the end of the list, for example after the list shrank, returns
                // the view with whatever text it already held.
                if (position >= this.owner.cobrosRows.size()) {
                    return view;
                }

                Map row = (Map) this.owner.cobrosRows.get(position);
                try {
                    // A missing or unparsable fecha leaves the date cell empty instead of failing
                    // the whole row.
                    holder.dateView.setText(pendientes.displayDateFormat.format(SqlUtils.DATE_TIME_FORMAT.parse(((String) row.get("fecha")))));
                } catch (Exception e) {
                    holder.dateView.setText("");
                }

                holder.codeView.setText(((CharSequence) row.get("idcobro")));
                holder.amountView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(IntParser.toDouble(((String) row.get("importe")), 0.0))));
                holder.deliveredView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(IntParser.toDouble(((String) row.get("entrega")), 0.0))));
                holder.changeView.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(IntParser.toDouble(((String) row.get("cambio")), 0.0))));
            } catch (Exception e) {
                // Errors while filling a row are logged with its position, and the view is
                // returned as it stands.
                Logger2.log("ERROR FR posicion:" + position + e.toString());
            }
        } catch (Exception e) {
            // Errors while inflating or reading the holder are logged with the position as well.
            Logger2.log("dcd " + position + " " + e.toString());
        }

        return view;
    }

    /**
     * The context argument is not stored; the layout inflater comes from owner.
     */
    public CobrosListAdapter(v5_cierrecaja owner,Context context) {
        super();
        this.owner = owner;
    }
}
