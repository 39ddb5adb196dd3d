/*
 * Feeds the puestos list: each row shows three columns of puestosData.rows and a checkbox
 * reflecting column 1. Views are inflated once, styled, and reused through a CheckRowHolder3 kept
 * in the view tag; every bind refreshes the checkbox's position tag and listener.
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

public class PuestosAdapter
  extends BaseAdapter
{
  final  puestos puestosData;
  private Context context;
  
  public PuestosAdapter(puestos activity, Context context)
  {
   this.puestosData = activity;
    this.context = context;
  }
  
  public int getCount()
  {
    // The count comes from rowCount; positions beyond rows.length throw in getView, where the
    // error is logged rather than shown.
    return this.puestosData.rowCount;
  }
  
  public Object getItem(int position)
  {
    return null;
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    String step = "uno";
    try
    {
      if (convertView == null)
      {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.filas_puestos, null);

        if ((convertView instanceof ViewGroup)) {
          AppUtils.styleTree((ViewGroup)convertView, true, Database.colorTextGray, Database.colorWhite);
        }
        CheckRowHolder3 tag = new CheckRowHolder3(this);
        tag.codeView = ((TextView)convertView.findViewById(R.id.ID));
        tag.nameView = ((TextView)convertView.findViewById(R.id.NOMBRE));
        tag.priceView = ((TextView)convertView.findViewById(R.id.PUESTOSENCIERRE));

        // When Database.hasFeature is set, the PUESTOSENCIERRE column is hidden with GONE so its
        // space is released.
        if (Database.hasFeature) {
          tag.priceView.setVisibility(View.GONE);
        }

        tag.checkBox = ((CheckBox)convertView.findViewById(R.id.CheckBox01));
        convertView.setTag(tag);
        // The position tag is rewritten on each bind, since a recycled view may now show a
        // different row.
        tag.checkBox.setTag(Integer.valueOf(position));
      }
      else
      {
        ((CheckRowHolder3)convertView.getTag()).checkBox.setTag(Integer.valueOf(position));
      }

      CheckRowHolder3 holder = (CheckRowHolder3)convertView.getTag();
      step = "uno5";
      // The listener is attached before setChecked below, so a checked-state change made while
      // binding also reaches this new listener.
      holder.checkBox.setOnCheckedChangeListener(new PuestoCheckListener(this, position));
      step = "uno6";

      try
      {
        holder.codeView.setText(this.puestosData.rows[position][2]);
        holder.nameView.setText(this.puestosData.rows[position][4]);
        holder.priceView.setText(this.puestosData.rows[position][5]);

        // A row with no value in column 4 is shown unchecked; otherwise only the value 1 in column
        // 1 checks it.
        if (this.puestosData.rows[position][4] != null)
        {
          if (this.puestosData.rows[position][1].equals("1")) {
            holder.checkBox.setChecked(true);
          } else {
            holder.checkBox.setChecked(false);
          }
        }
        else {
          holder.checkBox.setChecked(false);
        }
      }
      catch (Exception e)
      {
        Logger2.log("ERROR FR2: uno6 " + position + " " + e.toString());
      }
    }
    catch (Exception e)
    {
      // step tells how far the row setup got before failing
      Logger2.log("ERROR 2FR: " + step + " " + position + " " + e.toString());
    }
    return convertView;
  }
}
