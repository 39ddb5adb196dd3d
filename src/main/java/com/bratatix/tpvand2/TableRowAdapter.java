/*
 * Binds the rows string table of an objetos_lista to a list, with one filasmesas_lista row per
 * index below rowCount, each showing four text columns and a check box. getView reuses recycled
 * rows through a ListRowHolderExtra kept in the view tag. Each bind gets a fresh
 * StockCheckListener for its position. Failures while binding are logged with a stage marker
 * instead of being thrown.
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

public class TableRowAdapter extends BaseAdapter {
  private Context context;

  final objetos_lista list;

  public TableRowAdapter(objetos_lista objetos_lista, Context context) {
    this.list = objetos_lista;
    this.context = context;
  }

  @Override
  public int getCount() {
    return list.rowCount;
  }

  @Override
  public Object getItem(int position) {
    // Returns null for every position, so row data is reached only through list.rows.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    String stage = "uno";
    try {

      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.filasmesas_lista, null);

        if (convertView instanceof ViewGroup) {
          AppUtils
            .styleTree((ViewGroup) convertView, true, Database.colorTextGray, Database.colorWhite);
        }

        ListRowHolderExtra holder = new ListRowHolderExtra(this);
        holder.firstText = (TextView) convertView.findViewById(R.id.ID);
        holder.secondText = (TextView) convertView.findViewById(R.id.NOMBRE);
        holder.thirdText = (TextView) convertView.findViewById(R.id.NUMERO);
        holder.fourthText = (TextView) convertView.findViewById(R.id.SALA);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
        convertView.setTag(holder);
        // The position tag is refreshed on every bind, new or recycled, so it names the row
        // currently shown rather than the one the view was created for.
        holder.checkBox.setTag(position);
      } else {
        ListRowHolderExtra holder = (ListRowHolderExtra) convertView.getTag();
        holder.checkBox.setTag(position);
      }

      ListRowHolderExtra holder = (ListRowHolderExtra) convertView.getTag();
      stage = "uno5";
      StockCheckListener dflisten = new StockCheckListener(this, position);
      // The listener is attached before setChecked below, so if the state changes during binding,
      // the new listener for this position is the one notified.
      holder.checkBox.setOnCheckedChangeListener(dflisten);
      stage = "uno6";
      try {

        // Column use: 2 goes to ID, 3 to NUMERO, 4 to NOMBRE and 5 to SALA. Column 1 equal to "1"
        // checks the box, but a null column 4 forces it unchecked.
        String numero = list.rows[position][3];

        holder.firstText.setText(list.rows[position][2]);
        holder.thirdText.setText(numero);
        holder.secondText.setText(list.rows[position][4]);
        holder.fourthText.setText(list.rows[position][5]);

        if (list.rows[position][4] == null) {
          holder.checkBox.setChecked(false);
        } else {
          if (list.rows[position][1].equals("1")) {
            holder.checkBox.setChecked(true);
          } else {
            holder.checkBox.setChecked(false);
          }
        }
      } catch (Exception e) {

        // stage shows how far binding got; "uno6" here means the failure came while filling this
        // row's texts or check box.
        Logger2.log("ERROR FR2: " + stage + " " + position + " " + e.toString());
      }

    } catch (Exception e) {
      Logger2.log("ERROR 2FR: " + stage + " " + position + " " + e.toString());
    }
    return convertView;
  }
}
