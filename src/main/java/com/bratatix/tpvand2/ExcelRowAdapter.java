/*
 * Grid adapter for importar_excel that draws each row of owner.cellValues as a horizontal
 * LinearLayout holding one TextView per column, sized from the first row of owner.columnWidths.
 * Row and column counts are read from the owner on every call, so the table can change shape from
 * one sheet to the next. Row 0 is drawn white on black as a header, and all other rows black on
 * white.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

public class ExcelRowAdapter extends BaseAdapter
{
    final importar_excel owner;
    private Context context;
    
    public ExcelRowAdapter(importar_excel activity, Context context)
    {
      this.owner = activity;
      this.context = context;
    }
    
    public int getCount()
    {
      return this.owner.rowCount;
    }
    
    public Object getItem(int position)
    {
      return null;
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
    
    	TextViewArrayHolder holder;
    	View rowView;
          
		// Cells are created for new rows, and again for a recycled row of another sheet whose
		// column count differs.
		if(convertView == null || ((TextViewArrayHolder) convertView.getTag()).views.length != this.owner.columnCount){
			// cache view fields into the holder
			rowView= new LinearLayout(this.owner);
			holder = new TextViewArrayHolder(this);
			
			for (int x = 0; x < this.owner.columnCount; x++)
			{
	            holder.views[x] = new TextView(this.owner);
	            ((LinearLayout) rowView).addView(holder.views[x]);
	            holder.views[x].setPadding(3, 0, 2, 0);
	            // The cast and the non-null params depend on addView above having already attached
	            // the cell to the LinearLayout, which gives it LinearLayout params; reading the
	            // params before addView would break.
	            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
	            		holder.views[x].getLayoutParams();
	            // A cell is its column width plus 5 pixels, e.g. a width of 80 gives 85, which
	            // matches the 3 + 2 pixels of horizontal padding set above.
	            lp.width = this.owner.columnWidths[0][x] + 5;
	            // Only the first column wraps its height. The others match the parent.
	            if (x == 0) {
	              lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	            } else {
	              lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
	            }
	              lp.setMargins(1, 0, 0, 0);
	            }
			rowView.setTag(holder);
		} else  
        {
			
			rowView = convertView;
			holder = (TextViewArrayHolder) rowView.getTag();
        }
        
		
		for (int x = 0; x < this.owner.columnCount; x++)
        {
          // A null cell is shown as empty text, and every cell is rewritten on each bind so a
          // recycled row shows no stale values.
          holder.views[x].setText(AppUtils.nullToEmpty(this.owner.cellValues[position][x]));
          holder.views[x].setGravity(19);
          // Colors are set on every bind so a recycled header row loses them.
          if (position == 0)
          {
        	  holder.views[x].setTextColor(Color.WHITE);
        	  holder.views[x].setBackgroundResource( R.color.negro);
          }
          else
          {
        	  holder.views[x].setTextColor(Color.BLACK);
        	  holder.views[x].setBackgroundResource( R.color.blanco);
          }
        }

		return rowView;
    }
}
