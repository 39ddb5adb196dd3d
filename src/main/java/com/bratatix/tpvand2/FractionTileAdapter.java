/*
 * Builds one bold Button tile per row of owner.matrizFracciones for a grid, reusing recycled
 * buttons and rebinding click listener, id, text, colours and image on every call. Column 1 is the
 * label, column 5 the text colour and column 8 the image colour, the two colours falling back to
 * AppParamDefinitions values when empty; columns 4 and 17 go to owner.prepareTileImage. Tile
 * height is pendientes.itemCount and text size ScreenMetrics.fontSizeE in pixels.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

public class FractionTileAdapter extends BaseAdapter
{
  final pendientes owner;
  private final Context context;

  public FractionTileAdapter(pendientes ctx, Context context)
  {
    owner=ctx;
    this.context=context;
  }

  @Override
  public int getCount()
  {
    return owner.matrizFracciones.length;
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
    Button button;
    if (convertView==null)
    {
      button=new Button(context);
      button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,pendientes.itemCount));
      button.setPadding(2,2,2,2);
    }
    else button=(Button) convertView;
    button.setOnClickListener(new PositionClickListener(this,position));
    button.setId(position);
    
    button.setTypeface(null,Typeface.BOLD);
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.fontSizeE));

    String colorText=owner.matrizFracciones[position][5];
    if (colorText==null)
      colorText="";
    if (AppUtils.nullToEmpty(colorText).equals(""))
      colorText=AppParamDefinitions.secondaryTextColor.asString();
    button.setTextColor(AppUtils.parseColor(colorText, 0xFF000000));

    int S6;
    button.setId(position);
    String S=owner.matrizFracciones[position][1];

    button.setText(S);

    if (AppParamDefinitions.articlePriceOnButton.isEnabled())
      try
      {
        // The price column is 11 plus the tariff when the tariff exceeds 1, so tariff 3 reads
        // column 14 and tariff 0 or 1 reads column 11; any failure leaves the plain label.
        S6=11;
        if (AppUtils.toInt(pendientes.currentTarifa)>1)
          S6=S6+AppUtils.toInt(pendientes.currentTarifa);
        button.setText(S+"\n("+owner.matrizFracciones[position][S6]+")");
      }
      catch (Exception ex)
      {
      }

    S6=8;
    String colorImage=owner.matrizFracciones[position][S6];

    if (AppUtils.nullToEmpty(colorImage).equals(""))
      colorImage=AppParamDefinitions.secondaryColor.asString();
    
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) Math.round(ScreenMetrics.fontSizeE));

    try
    {
      // The last argument is true when the label is null or blank.
      owner.prepareTileImage(button,colorImage,colorText,owner.matrizFracciones[position][4],AppUtils.toInt(owner.matrizFracciones[position][17]),S==null || S.trim().equals(""));
    }
    catch (Exception ex)
    {
      Database.logMessage("Cargando imagen Fraccion: "+ex.toString());
    }

    button.setId(position);
    
    return button;
  }

}
