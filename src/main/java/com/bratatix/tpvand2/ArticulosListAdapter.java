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
        // The row count comes from rowCount. The row data is the static fcobros.filas.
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
        String str = "uno";
        int i = position;
        View view2 = view;
        try {
            // Theme and holder are set up only when a row is inflated; recycled rows keep both.
            if (view2 == null) {
                view2 = LayoutInflater.from(this.context).inflate(R.layout.filasfcobros, null);
                if (view2 instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) view2, true, Database.colorTextGray, Database.colorWhite);
                }
                viewHolderItem = new ArticuloRowHolder(this);
                viewHolderItem.firstText = (TextView) view2.findViewById(R.id.ID);
                viewHolderItem.secondText = (TextView) view2.findViewById(R.id.NOMBRE);
                viewHolderItem.fourthText = (TextView) view2.findViewById(R.id.TIPO);
                viewHolderItem.thirdText = (TextView) view2.findViewById(R.id.CODIGO);
                viewHolderItem.fifthText = (TextView) view2.findViewById(R.id.NUMERO);
                viewHolderItem.checkBox = (CheckBox) view2.findViewById(R.id.CheckBox01);
                view2.setTag(viewHolderItem);
                viewHolderItem.checkBox.setTag(Integer.valueOf(i));
            } else {
                ((ArticuloRowHolder) view2.getTag()).checkBox.setTag(Integer.valueOf(i));
            }
            viewHolderItem = (ArticuloRowHolder) view2.getTag();
            str = "uno5";
            // Set before setChecked below, so restoring the state fires this listener for row i
            // whenever the state changes.
            viewHolderItem.checkBox.setOnCheckedChangeListener(new FlagCheckedChangeListener(this, i));
            str = "uno6";
            try {
                // Columns 2, 3, 4, 5 and 7 fill ID, CODIGO, NOMBRE, TIPO and NUMERO.
                viewHolderItem.firstText.setText(fcobros.filas[i][2]);
                viewHolderItem.thirdText.setText(fcobros.filas[i][3]);
                viewHolderItem.secondText.setText(fcobros.filas[i][4]);
                viewHolderItem.fourthText.setText(fcobros.filas[i][5]);
                viewHolderItem.fifthText.setText(fcobros.filas[i][7]);
                // The check state comes from column 1 equal to "1", but only when column 4 is
                // non-null; otherwise the box is unchecked.
                if (fcobros.filas[i][4] != null) {
                    if (fcobros.filas[i][1].equals("1")) {
                        viewHolderItem.checkBox.setChecked(true);
                    } else {
                        viewHolderItem.checkBox.setChecked(false);
                    }
                } else {
                    viewHolderItem.checkBox.setChecked(false);
                }
            } catch (Exception e2) {
                // A data error is logged with the position, and the partly bound row is still
                // returned.
                Logger2.log("ERROR FR2: uno6 " + i + " " + e2.toString());
            }
        } catch (Exception e) {
            // str names the binding step reached when a failure happens.
            Logger2.log("ERROR 2FR: " + str + " " + i + " " + e.toString());
        }
        return view2;
    }
}
