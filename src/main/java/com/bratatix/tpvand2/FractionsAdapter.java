/*
 * Adapts the static fracciones.tablaFracciones to a checkbox list, inflating filas_fracciones rows
 * once, styling them grey on white and recycling them through a FraccionesAdapter2Holder in the
 * view tag. Columns 2, 4, 5 and 6 fill the four labels and column 1 drives the checkbox. Each call
 * attaches a new FraccionCheckListener for the position.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FractionsAdapter extends BaseAdapter
{
  final fracciones owner;
  private Context context;

  public FractionsAdapter(fracciones ctx, Context context)
  {
    owner=ctx;
    this.context=context;
  }

  @Override
  public int getCount()
  {
    return owner.tablaFracciones.length;
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // S names the last step reached and appears in both error logs.
    String S;
    S="uno";
    FraccionesAdapter2Holder holder=null;
    try
    {
      if (convertView == null)
      {
        convertView=LayoutInflater.from(context).inflate(R.layout.filas_fracciones, null);
        
        if (convertView instanceof ViewGroup)
          AppUtils.styleTree((ViewGroup)convertView,true,Database.colorTextGray,Database.colorWhite);        
            
        holder=new FraccionesAdapter2Holder(this);
        holder.firstLabel=convertView.findViewById(R.id.ID);
        holder.secondLabel=convertView.findViewById(R.id.NOMBRE);
        holder.thirdLabel=convertView.findViewById(R.id.TELEFONO1);
        holder.fourthLabel=convertView.findViewById(R.id.TELEFONO2);

        holder.checkBox = convertView.findViewById(R.id.CheckBox01);
        convertView.setTag(holder);

        holder.checkBox.setTag(Integer.valueOf(position));
      }
      else
      {
        holder=(FraccionesAdapter2Holder) convertView.getTag();
        holder.checkBox.setTag(Integer.valueOf(position));
      }
      
      S="uno5";
      
      // Attached before setChecked below, so restoring the state fires it whenever the recycled
      // box changes.
      holder.checkBox.setOnCheckedChangeListener(new FraccionCheckListener(this,position));
      
      S="uno6";
      
      try
      {
        holder.firstLabel.setText(fracciones.tablaFracciones[position][2]);
        holder.secondLabel.setText(fracciones.tablaFracciones[position][4]);
        holder.thirdLabel.setText(fracciones.tablaFracciones[position][5]);
        holder.fourthLabel.setText(fracciones.tablaFracciones[position][6]);

        // Rows with a null column 4 stay unchecked even if column 1 is "1"; a null column 1 with a
        // non-null column 4 throws, is logged, and leaves the box as recycled.
        if (fracciones.tablaFracciones[position][4] != null)
        {if (fracciones.tablaFracciones[position][1].equals("1"))
           holder.checkBox.setChecked(true);
         else
            
         holder.checkBox.setChecked(false);
        }
        else
          holder.checkBox.setChecked(false);
      }
      catch (Exception ex)
      {
        Logger2.log("ERROR FR2: "+S+" "+position+" "+ex.toString());
      }
    }
    catch (Exception exx)
    {Logger2.log("ERROR 2FR: "+S+" "+position+" "+exx.toString());}

    return convertView;
  }
}
