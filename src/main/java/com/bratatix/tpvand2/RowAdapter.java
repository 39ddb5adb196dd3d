/*
 * List adapter for the cash-closing screen's VAT breakdown, with one row per entry of
 * cierreData.ivaLines showing base, rate with a percent sign, and quota, each formatted by the
 * screen's numberFormat. Inflated rows keep a RowHolder4 in their tag for reuse. Errors are logged
 * through Logger2 instead of thrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class RowAdapter extends BaseAdapter {
    final v5_cierrecaja screen;
    private Context context;

    public RowAdapter(final v5_cierrecaja screen, final Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            try {
                view = LayoutInflater.from(this.context).inflate(R.layout.filas_ivascierre, null);
            } catch (Exception ex) {
                Logger2.log("dcd " + ex.toString());
                // With no view to fall back on, null is returned when inflation fails.
                return null;
            }
            try {
                if (view instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) view, true);
                }
                final RowHolder4 holder = new RowHolder4(this);
                holder.title = (TextView) view.findViewById(R.id.BASE);
                holder.subtitle = (TextView) view.findViewById(R.id.TIPO);
                holder.amount = (TextView) view.findViewById(R.id.CUOTA);
                view.setTag(holder);
            } catch (Exception ex) {
                Logger2.log("dcd " + ex.toString());
                // The view is returned unbound; if its tag was never set, a later reuse gets a
                // null holder and that bind only logs an error.
                return view;
            }
        }
        try {
            final RowHolder4 holder = (RowHolder4) view.getTag();
            try {
                holder.title.setText(this.screen.numberFormat.format(this.screen.cierreData.ivaLines.get(position).base));
                // The percent sign is appended after formatting, so a rate formatted as 21 is
                // shown as "21%".
                holder.subtitle.setText(this.screen.numberFormat.format(this.screen.cierreData.ivaLines.get(position).rate) + "%");
                holder.amount.setText(this.screen.numberFormat.format(this.screen.cierreData.ivaLines.get(position).quota));
            } catch (Exception ex) {
                Logger2.log("ERROR FR: " + position + " " + ex.toString());
            }
        } catch (Exception ex) {
            Logger2.log("dcd " + ex.toString());
        }
        return view;
    }

    @Override
    public int getCount() {
        // Read fresh on each call, so the row count follows ivaLines whenever the list asks again.
        return this.screen.cierreData.ivaLines.size();
    }

    @Override
    public Object getItem(final int position) {
        // No item objects are exposed; rows are read from ivaLines by position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
