/*
 * Adapts the rows of owner.filasGrupos to a list, showing columns 0 and 1 as text and checking the
 * row's box when column 2 is "1". Row views are inflated once, styled with grupos_combinacion's
 * selection and list colours, and recycled through an ArticleRowHolder kept in the view tag. Each
 * call binds a fresh CombinacionCheckListener for the position, so a recycled checkbox reports
 * changes for its current row. The row count comes from owner.numFilas, not from the array length.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

// [codigo],[nombre],[indicador]
public class ColorsHolder extends BaseAdapter
{
  final grupos_combinacion owner;
  private Context context;

  public ColorsHolder(grupos_combinacion ctx, Context context)
  {
    owner=ctx;
    this.context=context;
  }

  @Override
  public int getCount()
  {
    return owner.numFilas;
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
    String S;
    // S records the step reached ("uno", "uno5", "uno6") and is included in both error logs below.
    S="uno";
    ArticleRowHolder holder=null;
    try
    {
      if (convertView == null)
      {
        convertView=LayoutInflater.from(context).inflate(R.layout.filas_grupos_combinacion, null);
        
        if (convertView instanceof ViewGroup)
          AppUtils.styleTree((ViewGroup)convertView,true,grupos_combinacion.colorSeleccion,grupos_combinacion.colorLista);        
            
        holder=new ArticleRowHolder(this);
        holder.codeView=convertView.findViewById(R.id.ID);
        holder.nameView=convertView.findViewById(R.id.DESCRIPCIO);

        holder.checkBox = convertView.findViewById(R.id.CheckBox01);
        convertView.setTag(holder);

        holder.checkBox.setTag(Integer.valueOf(position));
      }
      else
      {
        holder=(ArticleRowHolder) convertView.getTag();
        holder.checkBox.setTag(Integer.valueOf(position));
      }
      
      S="uno5";
      
      // Because the listener is attached before setChecked below, restoring the state from column
      // 2 triggers it whenever the recycled box changes state.
      holder.checkBox.setOnCheckedChangeListener(new CombinacionCheckListener(this,position));
      
      S="uno6";
      
      try
      {
        holder.codeView.setText(owner.filasGrupos[position][0]);
        holder.nameView.setText(owner.filasGrupos[position][1]);

        if (owner.filasGrupos[position][2].equals("1"))
           holder.checkBox.setChecked(true);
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
