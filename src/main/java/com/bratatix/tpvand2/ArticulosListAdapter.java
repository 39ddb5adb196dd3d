/*
 * Feeds a list view with rows from the static fcobros.filas table, one row per index up to the
 * owner's rowCount. getView inflates and styles the filasfcobros layout once and caches its five
 * text views and checkbox in an ArticuloRowHolder kept as the view's tag. Recycled rows reuse that
 * holder and are rebound. Each bind attaches a new FlagCheckedChangeListener for that position and
 * sets the checkbox from column 1 of the row.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ArticulosListAdapter extends BaseAdapter {
    private Context context;
    final fcobros activity;

    public ArticulosListAdapter(fcobros owner, Context context) {
        this.activity = owner;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from the owner rather than from filas.length, so filas must hold at
        // least rowCount rows; a shorter table makes the extra rows log an index error when bound.
        return this.activity.rowCount;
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
        ArticuloRowHolder viewHolderItem;
        String step = "uno";
        int i = position;
        View rowView = view;
        try {
            if (rowView == null) {
                // Styling runs only when a row is first inflated; recycled rows already carry it.
                rowView = LayoutInflater.from(this.context).inflate(R.layout.filasfcobros, null);
                if (rowView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) rowView, true, Database.colorTextGray, Database.colorWhite);
                }
                viewHolderItem = new ArticuloRowHolder(this);
                viewHolderItem.firstText = (TextView) rowView.findViewById(R.id.ID);
                viewHolderItem.secondText = (TextView) rowView.findViewById(R.id.NOMBRE);
                viewHolderItem.fourthText = (TextView) rowView.findViewById(R.id.TIPO);
                viewHolderItem.thirdText = (TextView) rowView.findViewById(R.id.CODIGO);
                viewHolderItem.fifthText = (TextView) rowView.findViewById(R.id.NUMERO);
                viewHolderItem.checkBox = (CheckBox) rowView.findViewById(R.id.CheckBox01);
                rowView.setTag(viewHolderItem);
                // The checkbox tag is set to the current position on every bind, both here and in
                // the recycled branch, so a reused row never reports the position it was first
                // made for.
                viewHolderItem.checkBox.setTag(Integer.valueOf(i));
            } else {
                ((ArticuloRowHolder) rowView.getTag()).checkBox.setTag(Integer.valueOf(i));
            }
            viewHolderItem = (ArticuloRowHolder) rowView.getTag();
            step = "uno5";
            // The new listener is set before setChecked below, so any change event that setChecked
            // fires goes to the listener for this position, not to one left over from an earlier
            // bind.
            viewHolderItem.checkBox.setOnCheckedChangeListener(new FlagCheckedChangeListener(this, i));
            step = "uno6";
            try {
                // Columns 2, 3, 4, 5 and 7 fill the text views; a failure here is logged and the
                // row is still returned with whatever was already set.
                viewHolderItem.firstText.setText(fcobros.filas[i][2]);
                viewHolderItem.thirdText.setText(fcobros.filas[i][3]);
                viewHolderItem.secondText.setText(fcobros.filas[i][4]);
                viewHolderItem.fourthText.setText(fcobros.filas[i][5]);
                viewHolderItem.fifthText.setText(fcobros.filas[i][7]);
                // The box is ticked only when column 4 is present and column 1 equals "1"; a null
                // column 4 unticks it, so a recycled row never shows a stale tick.
                if (fcobros.filas[i][4] != null) {
                    if (fcobros.filas[i][1].equals("1")) {
                        viewHolderItem.checkBox.setChecked(true);
                    } else {
                        viewHolderItem.checkBox.setChecked(false);
                    }
                } else {
                    viewHolderItem.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                Logger2.log("ERROR FR2: uno6 " + i + " " + e.toString());
            }
        } catch (Exception e) {
            // step names the binding step reached when a failure happens.
            Logger2.log("ERROR 2FR: " + step + " " + i + " " + e.toString());
        }
        return rowView;
    }
}
