/*
 * Feeds a list view with lines from the static albcpra.lineRows table, up to the owner's
 * lineCount. getView inflates the filas_albarancompra row once and caches six text views and a
 * checkbox in a PendientesRowHolder kept as the view's tag. Column 21 switches the description
 * between a struck-through style and the normal style, stockMode decides whether the stock and
 * adjustment columns show, and column 20 sets the checkbox. Failures are logged with the stage
 * that was reached, and the row is returned either way.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class PendientesListAdapter extends BaseAdapter {
    private Context context;
    final albcpra activity;

    public PendientesListAdapter(albcpra albcpra, Context context) {
        this.activity = albcpra;
        this.context = context;
    }

    @Override
    public int getCount() {
        // lineRows must hold at least lineCount rows; a shorter table makes the extra rows log an
        // index error when bound.
        return activity.lineCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PendientesRowHolder viewHolderItem;
        String str = "uno";
        int i = position;
        View rowView = view;
        try {
            if (rowView == null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.filas_albarancompra, null);
                viewHolderItem = new PendientesRowHolder(this);
                viewHolderItem.firstText = (TextView) rowView.findViewById(R.id.CANTIDAD);
                viewHolderItem.secondText = (TextView) rowView.findViewById(R.id.STOCK);
                viewHolderItem.thirdText = (TextView) rowView.findViewById(R.id.REGULARIZACION);
                viewHolderItem.fourthText = (TextView) rowView.findViewById(R.id.DESCRIP);
                viewHolderItem.fifthText = (TextView) rowView.findViewById(R.id.DETALLE);
                viewHolderItem.sixthText = (TextView) rowView.findViewById(R.id.PRECIO);
                // The owner's rowTextSize is recomputed only when a row is inflated. Example: a
                // baseFontSize of 17.6 gives 18.0 px.
                this.activity.rowTextSize = (float) Math.round(ScreenMetrics.baseFontSize);
                viewHolderItem.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBox01);
                rowView.setTag(viewHolderItem);
                viewHolderItem.checkBox.setTag(Integer.valueOf(i));
            } else {
                ((PendientesRowHolder) rowView.getTag()).checkBox.setTag(Integer.valueOf(i));
            }
            viewHolderItem = (PendientesRowHolder) rowView.getTag();
            String strikeFlag = albcpra.lineRows[i][21];
            str = "dos";
            // A null column 21 fails at this equals call, and the outer catch logs it under stage
            // "dos".
            if (strikeFlag.equals("1")) {
                str = "dos-a";
                // Struck rows use an 8 sp description, while normal rows use the pixel size in
                // rowTextSize. Both branches set the strike flag and the size, so a recycled row
                // does not keep the other style.
                viewHolderItem.fourthText.setPaintFlags(viewHolderItem.fourthText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolderItem.fourthText.setTextSize(8.0f);
                viewHolderItem.fourthText.setTextColor(Color.YELLOW);
            } else {
                str = "dos-b";
                viewHolderItem.fourthText.setTextColor(Color.WHITE);
                // Clears the strike flag and sets sizes in pixels.
                viewHolderItem.fourthText.setPaintFlags(viewHolderItem.fourthText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // Only the normal branch resizes the other columns, so a struck row keeps whatever
                // sizes its recycled view last had.
                viewHolderItem.fourthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
                viewHolderItem.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
                viewHolderItem.secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
                viewHolderItem.thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
                viewHolderItem.sixthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
                viewHolderItem.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.rowTextSize);
            }
            str = "tres";
            String extra = albcpra.lineRows[i][24];
            viewHolderItem.firstText.setTextColor(Color.BLACK);
            viewHolderItem.secondText.setTextColor(Color.BLACK);
            viewHolderItem.thirdText.setTextColor(Color.BLACK);
            viewHolderItem.fifthText.setTextColor(Color.BLACK);
            viewHolderItem.sixthText.setTextColor(Color.BLACK);
            viewHolderItem.fourthText.setTextColor(Color.BLACK);
            // The listener is replaced on every bind, before setChecked below, so change events
            // reach the listener for this position.
            viewHolderItem.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, i));
            // stockMode 0 and 1 hide the STOCK and REGULARIZACION columns, and 2 and 3 show them.
            // Any other value leaves the visibility the recycled view already had.
            if (activity.stockMode == 0) {
                viewHolderItem.secondText.setVisibility(View.GONE);
                viewHolderItem.thirdText.setVisibility(View.GONE);
            } else if (activity.stockMode == 1) {
                viewHolderItem.secondText.setVisibility(View.GONE);
                viewHolderItem.thirdText.setVisibility(View.GONE);
            } else if (activity.stockMode == 2 || activity.stockMode == 3) {
                viewHolderItem.secondText.setVisibility(View.VISIBLE);
                viewHolderItem.thirdText.setVisibility(View.VISIBLE);
            }
            try {
                // Texts are filled only when column 4 is non-null; otherwise a recycled row keeps
                // its previous texts and checkbox. Columns go 7 to CANTIDAD, 22 to STOCK, 23 to
                // REGULARIZACION, 4 to DESCRIP, 18 to DETALLE and 5 to PRECIO.
                if (albcpra.lineRows[i][4] != null) {
                    viewHolderItem.firstText.setText(albcpra.lineRows[i][7]);
                    viewHolderItem.secondText.setText(albcpra.lineRows[i][22]);
                    viewHolderItem.thirdText.setText(albcpra.lineRows[i][23]);
                    viewHolderItem.fourthText.setText(albcpra.lineRows[i][4]);
                    viewHolderItem.fifthText.setText(albcpra.lineRows[i][18]);
                    viewHolderItem.sixthText.setText(albcpra.lineRows[i][5]);
                    // The box is ticked only when column 20 equals "1"; a null or any other value
                    // unticks it.
                    if (albcpra.lineRows[i][20] != null) {
                        if (albcpra.lineRows[i][20].equals("1")) {
                            viewHolderItem.checkBox.setChecked(true);
                        } else {
                            viewHolderItem.checkBox.setChecked(false);
                        }
                    } else {
                        viewHolderItem.checkBox.setChecked(false);
                    }
                }
            } catch (Exception e) {
                Logger2.log("ERROR FR: tres" + i + " " + e.toString());
            }
        } catch (Exception e) {
            // Outer failures store the message in the owner's lastError and log it with the stage
            // held in str; the partly bound row is still returned.
            this.activity.lastError = e.toString();
            Logger2.log(str + " Error bbb " + this.activity.lastError);
        }
        return rowView;
    }
}
