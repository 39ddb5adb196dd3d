/*
 * List adapter that draws each line of the traspasos_cuentas screen's lineasOrigen in the
 * filas_cuenta_traspaso row layout. getView reuses row views through a TransferRowHolder stored as
 * the row tag and sizes fonts from ScreenMetrics.fontSizeA and pendientes settings. It colors rows
 * by kitchen status and selection, then fills the text fields according to the accountLineFormat
 * parameter. Row count and data are read straight from owner.lineasOrigen, and errors are logged
 * with a step marker instead of being thrown.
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
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

class TransferRowAdapter extends BaseAdapter {

   /**
    * The activity whose lineasOrigen list backs every row. It is read on each call, so there is no
    * copy to keep in sync.
    */
   final traspasos_cuentas owner;
   /**
    * Used only to obtain the LayoutInflater when a new row must be inflated.
    */
   private final Context context;

    
    /**
     * Builds or recycles one row in fixed steps: holder lookup, font sizing, strike-through for
     * month 1 or 2, base and kitchen colors, checkbox listener, selection highlight, and finally
     * the texts for the chosen line format. Later steps override colors and visibility set by
     * earlier ones, so their order matters.
     */
    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        TransferRowHolder viewHolder;
        // Step marker included in the log when an exception is caught. Each stage overwrites it,
        // so the log shows the last stage reached before the failure.
        String where = "uno";
       
        try {
            
				// A new row is inflated without attaching it to parent, because the ListView adds
				// it itself. Its subviews are looked up once and kept in the holder, while a
				// recycled row gets its holder back from its tag.
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(context);
	                rowView = inflater.inflate(
	                         R.layout.filas_cuenta_traspaso, parent, 
	                         false);
	
	                viewHolder = new TransferRowHolder(this);
	                viewHolder.quantityView = (TextView) rowView.findViewById(R.id.CANTIDAD);
	                viewHolder.description = (TextView) rowView.findViewById(R.id.DESCRIP);
	                viewHolder.detail = (TextView) rowView.findViewById(R.id.DETALLE);
	                viewHolder.price = (TextView) rowView.findViewById(R.id.PRECIO);
	                viewHolder.amount = (TextView) rowView.findViewById(R.id.IMPORTE);
	                viewHolder.timeView = (TextView) rowView.findViewById(R.id.HORA);
	                viewHolder.operatorView = (TextView) rowView.findViewById(R.id.OPERARIO);
	                viewHolder.firstSecondView = (TextView) rowView.findViewById(R.id.PRIMEROSEGUNDO);
	                viewHolder.discountView = (TextView) rowView.findViewById(R.id.DESCUENTO);
	                viewHolder.checkbox = (CheckBox) rowView.findViewById(R.id.CheckBox01);
	                viewHolder.arribView = (TextView) rowView.findViewById(R.id.arrib_PRIMEROSEGUNDO);
	                rowView.setTag(viewHolder);
	                viewHolder.checkbox.setTag(position);
				} else {
					viewHolder = (TransferRowHolder) convertView.getTag();
				}
        
                // The base size is fontSizeA rounded. The LC markers in pendingKey shrink it, and
                // because the checks run in order, the longest matching marker wins. Example: with
                // fontSizeA 30.4 and a key containing "LC--", the size becomes 30-2 and then 30-10
                // = 20.
                int fontSize = (int) Math.round(ScreenMetrics.fontSizeA);
                // Reducción del tamaño de fuente según los marcadores LC- de la clave
                if(AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC-"))
                	fontSize = (int) Math.round(ScreenMetrics.fontSizeA)-2;
                if(AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC--"))
                	fontSize = (int) Math.round(ScreenMetrics.fontSizeA)-10;
                if(AppUtils.nullToEmpty(pendientes.pendingKey).contains("LC---"))
                	fontSize = (int) Math.round(ScreenMetrics.fontSizeA)-18;
                
                where = "dos";
                // When compactMode is off, this replaces any LC reduction with base minus 2, for
                // example 28 for a fontSizeA of 30.
                if (!pendientes.compactMode)
                	fontSize = (int) Math.round(ScreenMetrics.fontSizeA)-2;
                
		         // Lines with month 1 or 2 are struck through at a fixed text size of 8 and are
		         // hidden when hideEmptyRows is set. Other lines are made visible again, which
		         // matters because a recycled row may have been hidden for an earlier line.
		         if (owner.lineasOrigen.get(position).month == 1 || owner.lineasOrigen.get(position).month == 2) {
		        	 where = "dos-a";
		        	 viewHolder.description.setPaintFlags(viewHolder.description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		        	 viewHolder.description.setTextSize(8);
		        	 if (pendientes.hideEmptyRows)
		        		 rowView.setVisibility(View.GONE);
		         } else {
		        	 rowView.setVisibility(View.VISIBLE);
		        	 where = "dos-b";
		        	 viewHolder.description.setTextColor(Color.WHITE);
		        	 // Clearing the flag removes a strike-through left on a recycled row by an
		        	 // earlier line.
		        	 viewHolder.description.setPaintFlags(viewHolder.description.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

		        	 viewHolder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		        	 viewHolder.quantityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		        	 viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		        	 viewHolder.amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		        	 viewHolder.quantityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		         }
		         // The secondary fields use two pixels less than the main text, for example 18
		         // when fontSize is 20. This applies even to the struck-through branch.
		         viewHolder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		         viewHolder.operatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		         viewHolder.firstSecondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		         viewHolder.discountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		         viewHolder.detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - 2);
		         
		         where = "tres";
		         
	            // Base colors from the parameters are applied first so that the kitchen status and
	            // selection rules below can override them.
	            rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
	            viewHolder.description.setTextColor(AppParamDefinitions.listTextColor.getInt());
	            viewHolder.quantityView.setTextColor(AppParamDefinitions.listTextColor.getInt());
	            viewHolder.detail.setTextColor(AppParamDefinitions.listTextColor.getInt());
	            viewHolder.price.setTextColor(AppParamDefinitions.listTextColor.getInt());
	            viewHolder.amount.setTextColor(AppParamDefinitions.listTextColor.getInt());
	         
	      		// kitchenStatus picks the background. 0 and any value outside 1 to 5 keep the list
	      		// color, 1 and 5 share one color, and 2, 3 and 4 each have their own.
	      		if(owner.lineasOrigen.get(position).kitchenStatus==0) {
	      			rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
	      		}else if (owner.lineasOrigen.get(position).kitchenStatus==1 || owner.lineasOrigen.get(position).kitchenStatus==5) {
	      			rowView.setBackgroundColor(0xff85C2FF);	
	      		} else if (owner.lineasOrigen.get(position).kitchenStatus==2){		
	      			rowView.setBackgroundColor(0xffff99CC);
	      		} else if (owner.lineasOrigen.get(position).kitchenStatus==3){
	      			rowView.setBackgroundColor(Color.LTGRAY);	
	      		} else if (owner.lineasOrigen.get(position).kitchenStatus==4){
	      			rowView.setBackgroundColor(0xff80ff80);	
	      		} else{
	      			rowView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
	      		}

                // The listener is replaced on every call so that a recycled checkbox reports
                // changes for this position. Because it is set before setChecked further down,
                // that call also reaches it when the checked state changes.
                viewHolder.checkbox.setOnCheckedChangeListener(new GroupCheckChangeListener(this, position));
                
   		        // The selection highlight overrides the kitchen color. With multiSelect, any line
   		        // contained in selectedOrigenLines is highlighted; otherwise only the row at
   		        // origenSelectedRow is.
   		        if(AppFlags.multiSelect)
   		        {
   		        	if(traspasos_cuentas.selectedOrigenLines.contains(owner.lineasOrigen.get(position)))
   		        	{
		  		   		rowView.setBackgroundColor(0xFF525657);
		  		   	 	viewHolder.description.setTextColor(Color.WHITE);
		  		   	 	viewHolder.quantityView.setTextColor(Color.WHITE);
		  		   	 	viewHolder.detail.setTextColor(Color.WHITE);
		  		   	 	viewHolder.price.setTextColor(Color.WHITE);
		  		   	 	viewHolder.amount.setTextColor(Color.WHITE);
   		        	}
   		        } else{
   		        	if(traspasos_cuentas.origenSelectedRow==(position))
	   		        {
			  		   	rowView.setBackgroundColor(0xFF525657);
			  		   	viewHolder.description.setTextColor(Color.WHITE);
			  		   	viewHolder.quantityView.setTextColor(Color.WHITE);
			  		 	viewHolder.detail.setTextColor(Color.WHITE);
			  		   	viewHolder.price.setTextColor(Color.WHITE);
			  		   	viewHolder.amount.setTextColor(Color.WHITE);
	   		        }
   		        }
				
		     // This inner catch adds the position to the log, so the failing line can be found. In
		     // both catch paths the row view is still returned.
		     try {
		        // Texts are filled only for lines that have a description; otherwise the views
		        // keep whatever they held before.
		        if (owner.lineasOrigen.get(position).description != null) {
		        	where = "cinco";
		        	viewHolder.quantityView.setText(traspasos_cuentas.quantityFormat.format((owner.lineasOrigen.get(position).quantity)));
		        	where = "seis";
	            	viewHolder.description.setText(owner.lineasOrigen.get(position).description);
	            	viewHolder.detail.setText(owner.lineasOrigen.get(position).detail);
	            	viewHolder.timeView.setText(pendientes.timeFormat.format(owner.lineasOrigen.get(position).modificationDate));
	            	where = "siete";
	            	// All optional fields start hidden, and the format branches below reveal only
	            	// the ones they use.
	            	viewHolder.timeView.setVisibility(View.GONE);
	            	viewHolder.operatorView.setVisibility(View.GONE);
		         	viewHolder.firstSecondView.setVisibility(View.GONE);
		            viewHolder.discountView.setVisibility(View.GONE);
		            viewHolder.detail.setVisibility(View.GONE);
		   	         
	            	// accountLineFormat picks the columns. "0" shows the unit price and "1" the
	            	// line amount; "2" adds the amount next to the price, "3" the time next to the
	            	// price, and "4" the time next to the amount. "5" shows price, amount and
	            	// every detail field; "6" shows price and amount with kitchenGroupName in
	            	// arribView. Any other value leaves the price text as it was.
	            	if (AppParamDefinitions.accountLineFormat.getValue().equals("0")) {
	   	            	viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
	   	            } else {
	   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("1")) 
	   	            		viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).amount));
	   	               	else
	   	   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("2")) {
	   	   	               		viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
	   	   	               	
	   	   	               		viewHolder.amount.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).amount));
	   	   	               		viewHolder.amount.setVisibility(View.VISIBLE);
	   	   	               	}	
	   	   	               	else
	   	   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("3")) {
	   	   	               		viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
	   	   	               		viewHolder.timeView.setVisibility(View.VISIBLE);
	   	   	               	}	
	   	   	               	else
		   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("4")) {
		   	               		viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).amount));
		   	               		viewHolder.timeView.setVisibility(View.VISIBLE);
		   	               	}	
	   	               		else
			   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("5")) {
				   	               	viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
				   	               	viewHolder.amount.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).amount));
	                                viewHolder.amount.setVisibility(View.VISIBLE);
	                                viewHolder.timeView.setVisibility(View.VISIBLE);
	   	   	         	            viewHolder.operatorView.setVisibility(View.VISIBLE);
	   	   	         	            viewHolder.firstSecondView.setVisibility(View.VISIBLE);
	   	   	                        viewHolder.discountView.setVisibility(View.VISIBLE);
	   	   	                        viewHolder.detail.setVisibility(View.VISIBLE);
		   	               			viewHolder.operatorView.setText(owner.lineasOrigen.get(position).operatorName);
		   	               			viewHolder.firstSecondView.setText(owner.lineasOrigen.get(position).kitchenGroupName);
		   	               			viewHolder.discountView.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).discount) +"%");
	   	   	               		}
	   	   	               	else
			   	               	if (AppParamDefinitions.accountLineFormat.getValue().equals("6")) {
				   	               	viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
				   	               	viewHolder.amount.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).amount));
	                                viewHolder.amount.setVisibility(View.VISIBLE);
	                                viewHolder.timeView.setVisibility(View.GONE);
		   	         	            viewHolder.operatorView.setVisibility(View.GONE);
		   	         	            viewHolder.firstSecondView.setVisibility(View.GONE);
		   	         	            viewHolder.arribView.setText(owner.lineasOrigen.get(position).kitchenGroupName);
		   	         	            viewHolder.arribView.setVisibility(View.VISIBLE);
		   	                        viewHolder.discountView.setVisibility(View.GONE);
		   	                        viewHolder.detail.setVisibility(View.GONE);
	   	   	               		}	
	   	               		
	   	            }
		                       
		            // S2 combinable lines with a zero unit price show no price or amount and hide
		            // the detail fields, overriding whatever the format branch revealed.
		            if (AppUtils.nullToEmpty(owner.lineasOrigen.get(position).combinableType).equals("S2"))
		                if (owner.lineasOrigen.get(position).unitSalePrice==0) {
		                   viewHolder.price.setText("");
		                   viewHolder.amount.setText("");
		                   viewHolder.timeView.setVisibility(View.GONE);
		            	   viewHolder.operatorView.setVisibility(View.GONE);
		            	   viewHolder.firstSecondView.setVisibility(View.GONE);
		                   viewHolder.discountView.setVisibility(View.GONE);
		                   viewHolder.detail.setVisibility(View.GONE);
		                }
		                
		                
		            // Lines with orderNum 9999 show blank quantity and amount.
		            if (owner.lineasOrigen.get(position).orderNum == 9999) {
		               viewHolder.quantityView.setText("");
		               viewHolder.amount.setText("");
		            }
		                
		                
		            // Line types 3, 4 and 6 show no quantity or discount and put the unit price in
		            // the amount column. The price column keeps the unit price only in format "0".
		            if (owner.lineasOrigen.get(position).lineType == 3 || owner.lineasOrigen.get(position).lineType == 4
		               || owner.lineasOrigen.get(position).lineType == 6) {
		               viewHolder.discountView.setText("");
		               viewHolder.quantityView.setText("");
		            
		               if (AppParamDefinitions.accountLineFormat.getValue().equals("0"))
		                   viewHolder.price.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
		               else
		                   viewHolder.price.setText("");
		                
		               viewHolder.amount.setText(traspasos_cuentas.quantityFormat.format(owner.lineasOrigen.get(position).unitSalePrice));
		            }
		                
		            where = "ocho";
		            
		            // The checkbox mirrors the line's selected flag, so a recycled checkbox does
		            // not keep another line's state.
		            if (owner.lineasOrigen.get(position).selected) {
		                viewHolder.checkbox.setChecked(true);
		            } else {
		                viewHolder.checkbox.setChecked(false);
		            }

		            // Type 1 lines show "Invit." in the price column. Because this runs last, it
		            // overrides every format branch.
		            if (owner.lineasOrigen.get(position).lineType == 1) {
		                viewHolder.price.setText("Invit.");
		            }
		       
		        }
		        
		        }catch(Exception et){
		           Logger2.log("ERROR FR: " + where + position + " " + et.toString());
		    }
        } catch (Exception e) {
            Logger2.log("Error bbb en " + where + e.toString());
        }
		        // Devuelve la View completa a ser mostrada
		        return rowView;
		}


    
    
    
   /**
    * Returns null for every position, so callers must read lines from owner.lineasOrigen instead.
    */
   @Override
   public Object getItem(int position) {
      return null;
   }
   
   /**
    * The position doubles as the id, so an id moves to a different line when lines are inserted or
    * removed.
    */
   @Override
   public long getItemId(int position) {
      return position;
   }
    /**
     * The size is read on each call, so the list shows added lines once notifyDataSetChanged is
     * called.
     */
    @Override
    public int getCount() {
        return owner.lineasOrigen.size();
     }
   /**
    * The activity and the context are kept separately; only the context is used for inflating
    * rows.
    */
   public TransferRowAdapter(traspasos_cuentas activity, Context context){
      super();
      owner = activity;
      this.context = context;
   }
}
