/*
 * List adapter for selecmesa. The row count is mesaCount, and row i is read from
 * selecmesa.mesaData[i]. getView inflates filasmesas only for new views, styles it, and caches
 * three TextViews in a SummaryRowViewHolder kept as the view's tag. It then sets a status badge
 * from columns 7, 13 and 12, and finally the id and name from columns 0 and 1. Badge setup and
 * text setup sit in separate try blocks. A failure in the badge logic is logged, and the id and
 * name are still attempted afterwards.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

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

public class MesasAdapter extends BaseAdapter {

    final selecmesa selecmesa;
    private final Context context;

    public MesasAdapter(selecmesa selecmesa, Context context) {
        this.selecmesa = selecmesa;
        this.context = context;
     }

    @Override  // android.widget.Adapter
    public int getCount() {
        // The row count comes from mesaCount, not from the length of mesaData. mesaData needs at
        // least mesaCount rows, or the index in getView throws and the error is logged.
        return selecmesa.mesaCount;
    }

    @Override  // android.widget.Adapter
    public Object getItem(int i) {
        return null;
    }

    @Override  // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override  // android.widget.Adapter
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        // localize holds the last step reached and goes into the "dcd" log line with the position.
        // For example, "7" means the holder was fetched and the failure came while reading column
        // 7.
        String localize = "2";
        SummaryRowViewHolder holder = null;

        try {
                if (rowView == null) {
                        LayoutInflater inflater = LayoutInflater.from(this.context);
                        rowView = inflater.inflate(R.layout.filasmesas, null);

                        if (rowView instanceof ViewGroup) {
                            AppUtils.styleTree((ViewGroup) rowView, true);
                        }

                        SummaryRowViewHolder newHolder = new SummaryRowViewHolder(this);
                        localize = "3";

                        newHolder.firstText = (TextView) rowView.findViewById(R.id.id);
                        newHolder.secondText = (TextView) rowView.findViewById(R.id.nombre);
                        newHolder.thirdText = (TextView) rowView.findViewById(R.id.estado);


                        // The size is in pixels, about 1.5 times
                        // fontSizeD. For example, 21.3 rounds to 21, and 21 + 21/2 = 21 + 10 = 31
                        // px.
                        newHolder.secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeD) + (int) Math.round(ScreenMetrics.fontSizeD) / 2);
                        // The status text gets the same pixel size as the name text.
                        newHolder.thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeD) + (int) Math.round(ScreenMetrics.fontSizeD) / 2);

                        localize = "4";
                        rowView.setTag(newHolder);
                        localize = "5";

                } else {
                    localize = "6";
                }

                // The holder is read back from the tag for both new and recycled views, so the
                // inflate branch must call setTag before this line.
                holder = (SummaryRowViewHolder) rowView.getTag();
                localize = "7";

                // A column 7 value of "1" or "2" shows the badge as OCUPADA. An empty value
                // becomes "0" through zeroIfEmpty, and any value other than "1" or "2" hides the
                // badge with GONE.
                if (AppUtils.zeroIfEmpty(selecmesa.mesaData[i][7]).equals("1")) {
                    holder.thirdText.setVisibility(View.VISIBLE);
                    holder.thirdText.setText("OCUPADA");
                    localize = "8";
                } else {
                    if (AppUtils.zeroIfEmpty(selecmesa.mesaData[i][7]).equals("2")) {
                        holder.thirdText.setVisibility(View.VISIBLE);
                        holder.thirdText.setText("OCUPADA");
                        localize = "8";
                    } else {
                        holder.thirdText.setVisibility(View.GONE);
                        localize = "9";
                    }
                }






                // The list text colour is taken from the listTextColor parameter on every bind, so
                // a changed parameter shows the next time rows are drawn.
                holder.secondText.setTextColor(AppParamDefinitions.listTextColor.getInt());
                holder.firstText.setTextColor(AppParamDefinitions.listTextColor.getInt());

                // Column 13 set to "1" changes the badge text to PRE-TICKET on a blue background,
                // otherwise the background is red. Both use white text.
                if (AppUtils.nullToEmpty(selecmesa.mesaData[i][13]).equals("1")) {

                    // This overwrites the OCUPADA text set above. It also runs when the badge is
                    // hidden, in which case the text is only set on a GONE view.
                    holder.thirdText.setText("PRE-TICKET");
                    holder.thirdText.setTextColor(Color.WHITE);
                    holder.thirdText.setBackgroundColor(Color.BLUE);
                } else {
                    holder.thirdText.setTextColor(Color.WHITE);
                    holder.thirdText.setBackgroundColor(Color.RED);

                 }






                // Column 12 is parsed as an int, and a value above 1 overrides the blue or red
                // background with magenta. "2" gives magenta, while "1" or empty (read as "0")
                // keeps the earlier colour. A non-numeric value throws and is logged with localize
                // "8" or "9".
                if (Integer.parseInt(AppUtils.zeroIfEmpty(selecmesa.mesaData[i][12])) > 1) {
                    holder.thirdText.setBackgroundColor(Color.MAGENTA);
                 }


        } catch (Exception ex2) {


                Logger2.log("dcd " + localize + " " + i + " " + ex2.toString());



        }
        // This block runs even when the first one failed. If holder was never assigned, the
        // resulting NullPointerException is caught and logged as ERROR FRss.
        try {
            holder.firstText.setText(selecmesa.mesaData[i][0]);
            holder.secondText.setText(selecmesa.mesaData[i][1]);
        } catch (Exception ex3) {
            Logger2.log("ERROR FRss: " + ex3.toString());
        }
        return rowView;
    }
}
