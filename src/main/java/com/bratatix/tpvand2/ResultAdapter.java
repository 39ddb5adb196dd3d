/*
 * List adapter that shows one row per entry of the static impresorasaux.rows table, with a
 * checkbox reflecting column 1. The row count comes from the owner's rowCount while the cell text
 * is read from the static rows array, so the two must stay in step. Each bind attaches a fresh
 * ImpresoraCheckListener for that position. Failures are logged with a stage marker and the
 * position instead of being thrown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ResultAdapter extends BaseAdapter {
	final impresorasaux owner;
    private Context context;

    public ResultAdapter(impresorasaux owner, Context context) {
        super();
        this.owner = owner;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return owner.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	String donde = "uno";
        View view = convertView;
    	
        try {        ViewHolder2 holder = null;
        // A new row is inflated, styled and given a cached holder only once. Recycled rows reuse
        // the holder stored in the view tag, so the styling applied at inflation carries over.
        if (view == null) {
        	LayoutInflater vi = LayoutInflater.from(context);
        	view = vi.inflate(R.layout.filas_impresoras, null);
        	
            if (view instanceof ViewGroup) {
            	AppUtils.styleTree((ViewGroup) view, true, Database.colorTextGray, Database.colorWhite);
            }
            holder = new ViewHolder2(this);
            holder.title = view.findViewById(R.id.ID);
            holder.subtitle = view.findViewById(R.id.NOMBRE);
            holder.price = view.findViewById(R.id.TV_NOMBRE_DESC);
            holder.quantity = view.findViewById(R.id.NUMERO);
            holder.total = view.findViewById(R.id.ID_ESC);
            holder.checkBox = view.findViewById(R.id.CheckBox01);
            holder.detail = (TextView) view.findViewById(R.id.ET_TIPO);
            view.setTag(holder);
            
            // The checkbox tag is set on both paths because a recycled view may now show a
            // different position.
            holder.checkBox.setTag(position);
            
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
        	holder = (ViewHolder2) view.getTag();
            holder.checkBox.setTag(position);
        }
        
        donde = "uno5";
        // The listener is replaced before setChecked below, so a state change during binding
        // notifies the listener for this position and not one left over from the row's previous
        // position.
        holder.checkBox.setOnCheckedChangeListener(new ImpresoraCheckListener(this, position));
        donde = "uno6";
        holder.title.setTextColor(impresorasaux.textSize);
        holder.quantity.setTextColor(impresorasaux.textSize);
        holder.subtitle.setTextColor(impresorasaux.textSize);
        holder.total.setTextColor(impresorasaux.textSize);
        holder.price.setTextColor(impresorasaux.textSize);
        holder.detail.setTextColor(impresorasaux.textSize);
        // Ponemos los datos en los distintos campos y elementos del layout.
         
		try {
			// Columns used: 2 title, 3 quantity, 4 subtitle, 5 total, 6 price, 7 detail. A shorter
			// row throws, which is logged, and the row is left partly filled.
			String quantity = impresorasaux.rows[position][3];
			holder.title.setText(impresorasaux.rows[position][2]);
			holder.quantity.setText(quantity);
			holder.subtitle.setText(impresorasaux.rows[position][4]);
			holder.total.setText(impresorasaux.rows[position][5]);
			holder.price.setText(impresorasaux.rows[position][6]);
			holder.detail.setText(impresorasaux.rows[position][7]);
			
			// The box is checked only when column 4 is present and column 1 is "1"; any other
			// value, or a null column 4, leaves it unchecked.
			if (impresorasaux.rows[position][4]!=null) {
				if (impresorasaux.rows[position][1].equals("1")) {
					holder.checkBox.setChecked(true);

				}
				else {
					holder.checkBox.setChecked(false);
				}
			}
			else {
				holder.checkBox.setChecked(false);
			}
		} catch (Exception e) {
			
			// The view is still returned after logging, so the list keeps drawing the remaining
			// rows.
			Logger2.log("ERROR FR2: "+donde+" "+position+" "+e.toString());	
			
		}   
      
        return view;
   }
           catch (Exception e) {
      	  
        	Logger2.log("ERROR 2FR: "+donde+" "+position+" "+e.toString());
      	  return view;
        }
      
   }

}
