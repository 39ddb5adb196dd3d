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

/**
 * Adapter over a puestos object whose rows are String arrays read by fixed column index.
 */
public class PuestosAdapter
  extends BaseAdapter
{
  final  puestos puestosData;
  private Context context;
  
  public PuestosAdapter(puestos paramPuestos, Context paramContext)
  {
   this.puestosData = paramPuestos;
    this.context = paramContext;
  }
  
  public int getCount()
  {
    // The count comes from rowCount, not from rows.length, so rowCount must never exceed the rows
    // array or getView indexes past it.
    return this.puestosData.rowCount;
  }
  
  public Object getItem(int paramInt)
  {
    // Always null; the position itself serves as the item id.
    return null;
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    String str = "uno";
    try
    {
      // Only a newly inflated row gets its holder built; a recycled row reuses its holder and just
      // has its checkbox position tag refreshed.
      if (paramView == null)
      {
        paramView = LayoutInflater.from(this.context).inflate(R.layout.filas_puestos, null);

        if ((paramView instanceof ViewGroup)) {
          AppUtils.styleTree((ViewGroup)paramView, true, Database.colorTextGray, Database.colorWhite);
        }
        CheckRowHolder3 tag = new CheckRowHolder3(this);
        tag.codeView = ((TextView)paramView.findViewById(R.id.ID));
        tag.nameView = ((TextView)paramView.findViewById(R.id.NOMBRE));
        tag.priceView = ((TextView)paramView.findViewById(R.id.PUESTOSENCIERRE));

        // With Database.hasFeature set, the PUESTOSENCIERRE view is hidden but still filled below.
        if (Database.hasFeature) {
          tag.priceView.setVisibility(View.GONE);
        }

        tag.checkBox = ((CheckBox)paramView.findViewById(R.id.CheckBox01));
        paramView.setTag(tag);
        tag.checkBox.setTag(Integer.valueOf(paramInt));
      }
      else
      {
        ((CheckRowHolder3)paramView.getTag()).checkBox.setTag(Integer.valueOf(paramInt));
      }

      CheckRowHolder3 holder = (CheckRowHolder3)paramView.getTag();
      str = "uno5";
      // A new listener is attached on every bind so it carries this position, not the one the
      // recycled view was first built for.
      holder.checkBox.setOnCheckedChangeListener(new PuestoCheckListener(this, paramInt));
      str = "uno6";

      try
      {
        holder.codeView.setText(this.puestosData.rows[paramInt][2]);
        holder.nameView.setText(this.puestosData.rows[paramInt][4]);
        holder.priceView.setText(this.puestosData.rows[paramInt][5]);

        // The box is checked only when column 4 is not null and column 1 is exactly "1". Otherwise
        // it is cleared so a recycled row never keeps an old state. setChecked runs after the
        // listener above is attached, so a state change fires it.
        if (this.puestosData.rows[paramInt][4] != null)
        {
          if (this.puestosData.rows[paramInt][1].equals("1")) {
            holder.checkBox.setChecked(true);
          } else {
            holder.checkBox.setChecked(false);
          }
        }
        else {
          holder.checkBox.setChecked(false);
        }
      }
      catch (Exception localException1)
      {
        Logger2.log("ERROR FR2: uno6 " + paramInt + " " + localException1.toString());
      }
    }
    catch (Exception localException2)
    {
      // str tells how far the row setup got before failing
      Logger2.log("ERROR 2FR: " + str + " " + paramInt + " " + localException2.toString());
    }
    return paramView;
  }
}
