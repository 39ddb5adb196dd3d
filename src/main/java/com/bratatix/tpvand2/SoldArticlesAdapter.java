/*
 * Fills the list of informe_articulos_vendidos, reading each row from the static
 * informe_articulos_vendidos.Clis array. Row views are inflated once, styled through
 * AppUtils.styleTree and recycled via a ReportRowHolder in the view tag. Columns 1 to 4 fill id,
 * name, quantity and amount, with quantity and amount reformatted through owner.df, and columns 8,
 * 6 and 7 fill the last three labels. Failures are shown as long Toasts on owner rather than
 * logged.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

/**
 * Rows come from the static resultRows. The count is owner.indAr, so only that many rows are
 * shown.
 */
public class SoldArticlesAdapter extends BaseAdapter
{
  final informe_articulos_vendidos owner;
  private Context context;

  public SoldArticlesAdapter(informe_articulos_vendidos ctx, Context context)
  {
    owner=ctx;
    this.context=context;
  }

  @Override
  public int getCount()
  {
    return owner.indAr;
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
    ReportRowHolder holder=null;
    try
    {
      if (convertView == null)
      {
        convertView=LayoutInflater.from(context).inflate(R.layout.filas_informe_articulos_vendidos, null);
        
        if (convertView instanceof ViewGroup)
          AppUtils.styleTree((ViewGroup) convertView,true);
        holder=new ReportRowHolder(this);
        holder.idView=convertView.findViewById(R.id.ID_ARTICULO);
        holder.nameView=convertView.findViewById(R.id.ARTICULO);
        holder.stateView=convertView.findViewById(R.id.CANTIDAD);
        holder.extraView1=convertView.findViewById(R.id.IMPORTE);
        holder.extraView2=convertView.findViewById(R.id.FAMILIA);
        holder.extraView3=convertView.findViewById(R.id.PENDIENTE);
        holder.extraView4=convertView.findViewById(R.id.MIXTO);
        convertView.setTag(holder);
      }
      holder=(ReportRowHolder) convertView.getTag();
    }
    catch (Exception ex)
    {Toast.makeText(owner,"dcd 1 "+position+" "+ex.toString(),Toast.LENGTH_LONG).show();
     return convertView;}
    try
    {
      // A row with a null amount column keeps whatever texts the recycled view already had.
      if (informe_articulos_vendidos.Clis[position][4]==null)
        return convertView;

      holder.idView.setText(informe_articulos_vendidos.Clis[position][1]);
      holder.nameView.setText(informe_articulos_vendidos.Clis[position][2]);
      holder.stateView.setText(informe_articulos_vendidos.Clis[position][3]);
      holder.extraView1.setText(informe_articulos_vendidos.Clis[position][4]);

      // Quantity and amount are shown formatted; the raw text stays if they do not parse
      try
      {
        // Commas become dots before parsing, so "12,50" parses as 12.5 before df formats it; if
        // only the amount fails, the quantity stays formatted.
        holder.stateView.setText(owner.df.format(Double.parseDouble(informe_articulos_vendidos.Clis[position][3].replace(",","."))));
        holder.extraView1.setText(owner.df.format(Double.parseDouble(informe_articulos_vendidos.Clis[position][4].replace(",","."))));
      }
      catch (Exception ex)
      {
      }

      holder.extraView2.setText(informe_articulos_vendidos.Clis[position][8]);
      holder.extraView3.setText(informe_articulos_vendidos.Clis[position][6]);
      holder.extraView4.setText(informe_articulos_vendidos.Clis[position][7]);
    }
    catch (Exception ex)
    {
      try
      {Toast.makeText(owner,"ERROR FR: uno"+position+" "+ex.toString(),Toast.LENGTH_LONG).show();}
      catch (Exception exx)
      {Toast.makeText(owner,"dcd 1 "+position+" "+exx.toString(),Toast.LENGTH_LONG).show();}
    }
    return convertView;
  }
}
