/*
 * List adapter that draws the owner's lineRows as rows of the closed-ticket line layout, taking
 * the row count from lineCount. Each row view is inflated and styled once, and its text views are
 * kept in a RowViewHolder5 tag that is reused when the row is recycled. Columns 0 to 4 and 6 to 8
 * fill the texts, and column 5 marks a guest line.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class TicketLinesAdapter extends BaseAdapter {
    final facturascompletas owner;
    private Context context;

    public TicketLinesAdapter(facturascompletas facturascompletasVar, Context context) {
        this.owner = facturascompletasVar;
        this.context = context;
    }

    @Override
    public int getCount() {
        // lineCount must not exceed the length of lineRows, because getView indexes lineRows by
        // position.
        return this.owner.lineCount;
    }

    @Override
    public Object getItem(int i) {
        // No item objects are handed out, and the position itself serves as the id.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RowViewHolder5 holder = null;
        // step marks how far the row got, for the log when building the row fails
        String step = null;
        try {
            if (view != null) {
                step = "1";
                holder = (RowViewHolder5) view.getTag();
            } else {
                step = "2";
                // The row is inflated with a null parent, then styleTree styles the whole new view
                // tree.
                view = LayoutInflater.from(this.context).inflate(R.layout.filaslineasticketscerrados, null);
                if (view instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) view, true);
                }
                holder = new RowViewHolder5(this);
                step = "3";
                holder.numView = (TextView) view.findViewById(R.id.num);
                holder.descriptionView = (TextView) view.findViewById(R.id.descrip);
                holder.quantityView = (TextView) view.findViewById(R.id.cantidad);
                holder.priceView = (TextView) view.findViewById(R.id.pre_vent);
                holder.amountView = (TextView) view.findViewById(R.id.importe);
                holder.guestValueView = (TextView) view.findViewById(R.id.valorinvitado);
                holder.operatorView = (TextView) view.findViewById(R.id.operario);
                holder.positionView = (TextView) view.findViewById(R.id.puesto);
                step = "4";
                view.setTag(holder);
            }
        } catch (Exception e) {
            // The log carries the step reached and the position, e.g. a failure while looking up
            // the text views logs step "3".
            Logger2.log("xdcd " + step + " " + i + " " + e.toString());
        }
        // If the first block failed, holder may be null; this block then logs and returns the view
        // as it is.
        try {
            holder.numView.setText(this.owner.lineRows[i][0]);
            holder.descriptionView.setText(this.owner.lineRows[i][1]);
            holder.quantityView.setText(this.owner.lineRows[i][2]);
            holder.priceView.setText(this.owner.lineRows[i][3]);
            holder.amountView.setText(this.owner.lineRows[i][4]);
            holder.guestValueView.setText(this.owner.lineRows[i][6]);
            holder.operatorView.setText(this.owner.lineRows[i][7]);
            holder.positionView.setText(this.owner.lineRows[i][8]);
            // A "1" in column 5, with null read as empty, replaces both the price and the amount
            // with "Invit.".
            if (AppUtils.nullToEmpty(this.owner.lineRows[i][5]).equals("1")) {
                holder.priceView.setText("Invit.");
                holder.amountView.setText("Invit.");
            }
            // The background is set from listColor on every call, so recycled rows match new ones.
            view.setBackgroundColor(AppParamDefinitions.listColor.getInt());
            return view;
        } catch (Exception e) {
            Logger2.log("ERROR FRss: " + e.toString());
            return view;
        }
    }
}
