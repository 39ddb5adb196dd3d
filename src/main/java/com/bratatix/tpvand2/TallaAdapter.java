/*
 * List adapter that shows rows of the static tallas.rows table as an id, a detail text and a
 * checkbox, with the row count taken from the owner's rowCount. Rows are inflated once and then
 * recycled through a cached holder. Each bind attaches a fresh TallaCheckListener for its
 * position.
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

public class TallaAdapter extends BaseAdapter {
	final tallas owner;
    private Context context;

    public TallaAdapter(tallas owner, Context context) {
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
        try {        TallaViewHolder holder = null;
        if (view == null) {
        	view = LayoutInflater.from(context)
        	.inflate(R.layout.filas_detallescomanda, null);
            holder = new TallaViewHolder(this);
            holder.idView =  view.findViewById(R.id.ID);
            holder.detailView = (TextView) view.findViewById(R.id.DETALLE);
            holder.checkBox = (CheckBox) view.findViewById(R.id.CheckBox01);
            view.setTag(holder);
            
            // The tag is set on both paths because a recycled view may now show a different
            // position.
            holder.checkBox.setTag(position); 
        } else {
        	holder = (TallaViewHolder) view.getTag();
            holder.checkBox.setTag(position);
        }
        
        donde = "uno5";
        // Setting the listener before setChecked means any state change during binding reaches the
        // listener for this position.
        holder.checkBox.setOnCheckedChangeListener(new TallaCheckListener(this, position));
        donde = "uno6";
        
        // Ponemos los datos en los distintos campos y elementos del layout.
         
		try {
			// Column 2 holds the id and column 4 the detail; a missing column throws, and the
			// error is only logged.
			holder.idView.setText(tallas.rows[position][2]);
			holder.detailView.setText(tallas.rows[position][4]);
		
			// The box is checked only when column 4 is present and column 1 is "1"; otherwise it
			// is unchecked.
			if (tallas.rows[position][4]!=null) {
				if (tallas.rows[position][1].equals("1")) {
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
