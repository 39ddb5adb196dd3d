/*
 * List adapter that binds each StockRecord of the owning articulos_stock screen to an inflated
 * filasarticulos_stock row showing warehouse name, description, stock and minimum stock. The
 * screen is also the inflation context, and getCount and getView read its stockRecords list on
 * every call.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratatix.winex_pda3.R;

/**
 * Shows parent.stockRecords, one row per record. Rows are reused through the holder kept in the view
 * tag.
 */
public class ArticleStockAdapter extends BaseAdapter{

	final articulos_stock parent;
	private Context context;
	
	public ArticleStockAdapter(articulos_stock parent, Context context) {
      super();
      this.parent = parent;
      
      this.context = context;
  }
	
	@Override
	public int getCount() {
		return parent.stockRecords.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
               
		if(convertView == null){
			// cache view fields into the holder
			rowView = LayoutInflater.from(this.parent).inflate(R.layout.filasarticulos_stock, parent, false);
			StockViewHolder holder = new StockViewHolder(this, rowView);
			rowView.setTag(holder);
                	                	                	
        	// Styling runs once, when a row is inflated; recycled rows keep the styling they
        	// already have.
        	AppUtils.styleTree((ViewGroup) rowView, true);
		} else  
        {
			rowView = convertView;
        }
		// conditionally populate its text
		StockViewHolder holder = (StockViewHolder) rowView.getTag();
		
		StockRecord stockRec= this.parent.stockRecords.get(position);
		holder.almacenView.setText(""+stockRec.nombreAlmacen);
		
		// Outside warehouse mode, as set by the static pendientes.warehouseMode, the name written
		// just above is blanked, so the column shows empty.
		if (!pendientes.warehouseMode) {
			holder.almacenView.setText("");
		}

		holder.articuloView.setText(stockRec.descripcion);
		// Stock is shown with three decimals, e.g. 2.5 becomes 2.500; the decimal separator
		// follows the default locale.
		holder.stockView.setText(""+String.format("%.3f",stockRec.stock));
		
		// A null minimum leaves the cell empty, and the else branch also clears any number left
		// over from a recycled row.
		if (stockRec.stockMinimo != null) {
			holder.stockMinimoView.setText(String.format("%.3f",stockRec.stockMinimo));	
		} else {
			holder.stockMinimoView.setText("");
		}
		
		return rowView;
	}


}
