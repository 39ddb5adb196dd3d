/*
 * Shows the pending entries of albcpra in a list, reading each row from the static pendingRows
 * table and taking the row count from the owner's pendingCount. Each row is built once with a view
 * holder cached in the view's tag and refilled on reuse. The debut string marks the last stage
 * reached, so a failure log tells where it stopped.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Adapter for entry list view. Populates the view with entry data.
 * Inflates the layout for list items if necessary and sets style properties.
 * Rows whose column 14 is "1" are painted blue, the rest black.
 */
public class EntriesAdapter extends BaseAdapter {


    /**
     * Context used only to obtain the layout inflater.
     */
    private Context context;


    final albcpra owner;

    public EntriesAdapter(albcpra owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stage marker logged with any exception: "1" before inflating, "2" to "5" through holder
        // setup, and "88" when the blue colouring starts.
        String debut = "1";

        try {

            if (convertView == null) {
                debut = "2";
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater
                        .inflate(R.layout.filas_albcpra, null);
                EntryViewHolder viewHolder = new EntryViewHolder(this);

                debut = "3";
                viewHolder.N_FACTURA = convertView
                        .findViewById(R.id.N_FACTURA);
                viewHolder.CONCEPTO = convertView
                        .findViewById(R.id.CONCEPTO);
                viewHolder.HORA = convertView.findViewById(R.id.HORA);

                // Each time a row is created, this also stores the rounded base font size on the
                // owner, so 17.6 becomes 18.
                owner.rowTextSize = (float) Math
                        .round(ScreenMetrics.baseFontSize);

                viewHolder.N_FACTURA.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        owner.rowTextSize);
                viewHolder.CONCEPTO.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        owner.rowTextSize);
                viewHolder.HORA.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        owner.rowTextSize);

                debut = "4";
                convertView.setTag(viewHolder);

                debut = "5";

            }

            EntryViewHolder holder = (EntryViewHolder) convertView
                    .getTag();

            try {
                // Text is set only when column 4 is non-null; otherwise a recycled row keeps the
                // text it showed before.
                if (albcpra.pendingRows[position][4] != null) {

                    holder.N_FACTURA
                            .setText(albcpra.pendingRows[position][6]);
                    // CONCEPTO joins column 11 and column 4 with a space, while column 6 fills
                    // N_FACTURA and column 12 fills HORA.
                    holder.CONCEPTO
                            .setText(albcpra.pendingRows[position][11] + " "
                                    + albcpra.pendingRows[position][4]);

                    holder.HORA.setText(
                            albcpra.pendingRows[position][12]);

                }

            } catch (Exception e) {
                // A failure in one row's text is logged with its position, and the colouring below
                // still runs.
                Logger2.log("" + position + " " + e.toString());
            }

            // A colour is set on both branches, so a recycled row never keeps the previous row's
            // colour.
            if (AppUtils
                    .nullToEmpty(albcpra.pendingRows[position][14])
                    .equals("1")) {
                debut = "88";
                holder.CONCEPTO.setTextColor(Color.BLUE);
                holder.N_FACTURA.setTextColor(Color.BLUE);
                holder.HORA.setTextColor(Color.BLUE);
            }
            else {

                holder.CONCEPTO.setTextColor(Color.BLACK);
                holder.N_FACTURA.setTextColor(Color.BLACK);
                holder.HORA.setTextColor(Color.BLACK);

            }

        } catch (Exception e) {

            // Any other failure is logged with the stage and position. The view is returned as it
            // stands, which is still null if inflation itself threw.
            Logger2.log("" + debut + " " + position + " "
                    + e.toString());
            return convertView;
        }
        return convertView;

    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; the data lives in albcpra.pendingRows.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The count comes from pendingCount, which must not exceed the rows in pendingRows or
        // getView indexes past the array.
        return owner.pendingCount;
    }
}
