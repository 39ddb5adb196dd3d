/*
 * Shows pendientes.lastLines as grouped account rows with quantity, description, detail and a
 * price, keeping the checkbox invisible. Row views are inflated against the parent without
 * attaching and recycled through an ArticleDetailRowHolder stored in the view tag. Struck-through
 * lines get the strike flag and a small text size; others clear the flag and use
 * ScreenMetrics.smallFontSize. The price shown depends on AppParamDefinitions.accountLineFormat,
 * and errors are logged with the step held in S, the outer one also saved in owner.lastError.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class GroupedAccountAdapter extends BaseAdapter
{
  final pendientes owner;

  private final Context context;

  public GroupedAccountAdapter(pendientes ctx,Context context)
  {
    owner=ctx;
    this.context=context;
  }

  @Override
  public int getCount()
  {
    return pendientes.lastLines.size();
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
  public View getView(int position,View convertView,ViewGroup parent)
  {
    String S="uno";
    try
    {
      ArticleDetailRowHolder holder;
      if (convertView==null)
      {
        convertView=LayoutInflater.from(context).inflate(R.layout.filascuenta_agrupada,parent,false);
        holder=new ArticleDetailRowHolder(this);
        holder.codeView=convertView.findViewById(R.id.CANTIDAD);
        holder.nameView=convertView.findViewById(R.id.DESCRIP);
        holder.priceView=convertView.findViewById(R.id.DETALLE);

        holder.extraView=convertView.findViewById(R.id.PRECIO);

        holder.checkBox=convertView.findViewById(R.id.CheckBox01);
        convertView.setTag(holder);

        holder.checkBox.setTag(Integer.valueOf(position));
      }
      else
      {
        holder=(ArticleDetailRowHolder) convertView.getTag();
        holder.checkBox.setTag(Integer.valueOf(position));
      }

      Float size;
      size=(float) ScreenMetrics.smallFontSize;

      holder=(ArticleDetailRowHolder) convertView.getTag();

      boolean strikethrough=pendientes.lastLines.get(position).strikethrough;
      S="dos";
      if (strikethrough)
      {S="dos-a";
       // setTextSize(8) uses scaled-pixel units, unlike the pixel sizes in the other branch, and
       // the quantity and price views keep whatever size the recycled view last had.
       holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
       holder.nameView.setTextSize(8);
      }
      else
      {S="dos-b";
       // The flag is cleared explicitly because a recycled view may come from a struck-through
       // line.
       holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
       holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
       holder.codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
       holder.extraView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
       holder.codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
      }

      S="tres";
      holder.codeView.setTextColor(Color.BLACK);
      holder.extraView.setTextColor(Color.BLACK);
      holder.nameView.setTextColor(Color.BLACK);

      // The checkbox is hidden, yet its checked state is still set from the line's selected field
      // below.
      holder.checkBox.setVisibility(View.INVISIBLE);

      try
      {
        // Lines with a null description are shown with empty texts.
        if (pendientes.lastLines.get(position).description!=null)
        {
          holder.codeView.setText(pendientes.amountFormat.format(pendientes.lastLines.get(position).quantity));
          holder.nameView.setText(pendientes.lastLines.get(position).description);
          holder.priceView.setText(pendientes.lastLines.get(position).detail);
          // Format "0" shows price1 and any other value price2, so "1" shows price2; lines of kind
          // 1 then replace it with pendientes.blankLabel.
          if (AppParamDefinitions.accountLineFormat.value().equals("0"))
            holder.extraView.setText(pendientes.amountFormat.format(pendientes.lastLines.get(position).price1));
          else
            holder.extraView.setText(pendientes.amountFormat.format(pendientes.lastLines.get(position).price2));

          holder.checkBox.setChecked(pendientes.lastLines.get(position).selected);
          if (pendientes.lastLines.get(position).kind==1)
            holder.extraView.setText(pendientes.blankLabel);
        }
        else
        {
          // Clearing all four texts stops a recycled row from showing a previous line's values.
          holder.codeView.setText("");
          holder.nameView.setText("");
          holder.priceView.setText("");
          holder.extraView.setText("");
        }
      }
      catch (Exception ex)
      {
        Logger2.log("ERROR LLLLL: "+S+" "+position+" "+ex.toString());
      }
    }
    catch (Exception ex)
    {
      owner.lastError=ex.toString();
      Logger2.log("Error PPPPP en "+S+owner.lastError);
    }
    return convertView;
  }
}
