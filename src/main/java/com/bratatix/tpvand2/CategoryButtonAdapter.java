/*
 * Grid adapter that builds one bold button per row of the static articulo_cat.fractionData table.
 * Column 1 gives the label, column 5 the text colour, and columns 8 and 4 the background drawn by
 * articulo_cat.drawRoundedBackground. Each bind gives the button a new IndexedClickListener and
 * sets its position as its id, so a click maps back to its row. Sizes come from ScreenMetrics.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

public class CategoryButtonAdapter extends BaseAdapter
{
    final articulo_cat category;
    private final Context context;
    

    // Constructor
    public CategoryButtonAdapter(articulo_cat category, Context context)
    {
        this.category = category;
        this.context = context;
    }

    // Total number of items
    public int getCount()
    {
        // The count follows the length of the static table, not any field of this instance.
        return articulo_cat.fractionData.length;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    // Returns the view
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Button btn;
        
        if(convertView == null){
        	btn = new Button(context);
	        // A new button fills the parent's width (-1). Its height is ScreenMetrics.buttonHeight
	        // rounded to whole pixels.
	        btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)Math.round(ScreenMetrics.buttonHeight)));
	        btn.setPadding(2, 2, 2, 2);
        }
        else
        {
        	btn = (Button) convertView;
        }
        // Always re-bind click listener and ID for recycled views
        btn.setOnClickListener(new IndexedClickListener(this, position));
        btn.setId(position);
        btn.setTypeface(null, Typeface.BOLD);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.fontSizeE));
        
        // In column 5, a leading minus means a signed ARGB integer, e.g. -1 parses to 0xFFFFFFFF,
        // which is white; any other text goes to Color.parseColor, e.g. #FF0000.
        String fontColor = articulo_cat.fractionData[position][5];
        if (fontColor == null) fontColor = "";
        fontColor = AppUtils.trimToEmpty(fontColor);
        
        // When parsing fails, the exception is swallowed and the button keeps its current text
        // colour.
        try
        {
          if (!fontColor.equals(""))
          {
            String mainColorA = fontColor.substring(0, 1);
            if (mainColorA.equals("-")) {
              btn.setTextColor(Integer.parseInt(fontColor));
            } else {
              btn.setTextColor(Color.parseColor(fontColor));
            }
          }
          else
          {
            btn.setTextColor(Color.WHITE);
          }
        }
        catch (Exception e) {}
        btn.setId(position);
        String name = articulo_cat.fractionData[position][1];
        


        btn.setText(name);
        
        String imgPath = articulo_cat.fractionData[position][8];
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.fontSizeE));
        
        
        try
        {
          // When the background cannot be drawn, the error is logged and not thrown, so the rest
          // of the button is still returned.
          articulo_cat.drawRoundedBackground(btn, imgPath, articulo_cat.fractionData[position][4]);
        }
        catch (Exception e)
        {
          Database.logMessage("Cargando CAT imagen Fraccion: " + e.toString());
        } 
        
        btn.setId(position);
        

        
        return btn;
    }
}
