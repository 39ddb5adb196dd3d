/*
 * Binds articulos_lista.articleRows to list rows, each showing four text columns and a checkbox
 * whose state comes from column 1. A row is inflated once, styled black on white, and its views
 * cached in an ItemViewHolder3 kept as the row tag; recycled rows reuse that holder. Every bind
 * retags the checkbox with its current position and attaches a fresh CheckedFlagListener for it.
 * Failures are logged with a step marker instead of thrown.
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

public class ArticuloListAdapter extends BaseAdapter {

	final articulos_lista owner;
	
    private Context context;

    public ArticuloListAdapter(final articulos_lista t_owner,Context ctx) {
        owner=t_owner;
        context=ctx;
    }

   
    
    @Override
    public int getCount() {
        // articleRows must be set before the list asks for its size, since it is read without a
        // null check.
        return owner.articleRows.length;        
    }

    @Override
    public Object getItem(int arg) {
        return null;
    }

    @Override
    public long getItemId(int arg) {
        return arg;
    }
    	
    public View getView(final int position, View convertView, ViewGroup parent) {

		// Progress marker written into the error log so a failure can be traced to the setup stage
		// it reached.
		String step="uno";
		ItemViewHolder3 viewHolder;
		try{
    		if(convertView == null){
    			LayoutInflater inflater = LayoutInflater.from(context);
    			convertView = inflater.inflate(R.layout.filas_articulos_lista, null);
    			if(convertView instanceof ViewGroup) AppUtils.styleTree((ViewGroup) convertView, true, Database.colorBlackText,Database.colorWhite); 			
    			viewHolder = new ItemViewHolder3(this);
    			step="uno2";
    			viewHolder.nameView = (TextView) convertView.findViewById(R.id.ID);
    			viewHolder.priceView = (TextView) convertView.findViewById(R.id.DESCRIPCIO);
    			viewHolder.quantityView = (TextView) convertView.findViewById(R.id.PRECIO);
    			viewHolder.totalView = (TextView) convertView.findViewById(R.id.COSTE);
    			step="uno3";
    			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);			
    			convertView.setTag(viewHolder);
    			// The recycled branch below also retags, so the checkbox always carries the
    			// position the row currently shows.
    			viewHolder.checkBox.setTag(position);
    			step="uno4";
    		}else{
    			(  (ItemViewHolder3) convertView.getTag()).checkBox.setTag(position);
    		}
    		viewHolder  = (ItemViewHolder3) convertView.getTag();

    		// Because this is attached before setChecked below, restoring the checked state calls
    		// this listener whenever the state changes.
    		viewHolder.checkBox.setOnCheckedChangeListener(new CheckedFlagListener(this,position));
		}catch(Exception e) {
			Logger2.log("ERROR 2FR: "+step+" "+position+" "+e.toString());
			// On a setup failure the row is returned unbound; if inflation itself threw, this
			// returns null.
			return convertView;
		}
		try{
			// Columns 2, 4, 5 and 6 fill the four text views in order; column 1 only drives the
			// checkbox.
			viewHolder.nameView.setText(owner.articleRows[position][2]);
			viewHolder.priceView.setText(owner.articleRows[position][4]);
			viewHolder.quantityView.setText(owner.articleRows[position][5]);
			viewHolder.totalView.setText(owner.articleRows[position][6]);
			
			
			// Ticked only when column 4 is present and column 1 equals "1"; a null column 4 leaves
			// it unticked whatever column 1 holds.
			if(owner.articleRows[position][4]!=null){
				if(owner.articleRows[position][1].equals("1")) viewHolder.checkBox.setChecked(true);
				else viewHolder.checkBox.setChecked(false);
			}else{
				viewHolder.checkBox.setChecked(false);
			}
			
			}catch(Exception e) {
				// A binding error leaves the row partly filled but it is still returned.
				Logger2.log("ERROR FR: "+step+" "+position+" "+e.toString());			
		}
		return convertView;
	}

}
