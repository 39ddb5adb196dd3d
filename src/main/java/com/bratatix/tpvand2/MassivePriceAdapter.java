/*
 * List adapter for the massive_price screen that shows one row per entry of articleRows, with an
 * ID, a description, ten price fields and a checkbox. getView inflates a row layout only when no
 * recycled view is passed in, caches its views in an IncrementarRowHolder stored as the view's
 * tag, and then rebinds the texts and the checkbox for position i. The etapa string records how
 * far row creation has got, so a logged error shows the failing step.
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

public class MassivePriceAdapter extends BaseAdapter {
    

    private Context contexto;
    final massive_price pantalla;
    
  
    public MassivePriceAdapter(massive_price pantalla, Context context) {
        this.pantalla = pantalla;        
        contexto = context;
    }

    @Override
    public View getView(final int i, View v, ViewGroup parent) {
    	
    	
        
    	 IncrementarRowHolder holder;
    	 // Set to "uno", "uno2", "uno3" and "uno4" as row creation advances, and included in both
    	 // error logs.
    	 String etapa="uno";
        try {
            if (v == null) {
            	
            	LayoutInflater li = LayoutInflater.from(contexto);
            	
            	v = li.inflate(R.layout.filas_articulos_lista_incrementar, null);            	
            	
            	holder = new IncrementarRowHolder(this);
            	
            	etapa="uno2";
            	
            	holder.idView = ((TextView) v.findViewById(R.id.ID_INCREMENTAR));
            	holder.descriptionView = ((TextView) v.findViewById(R.id.DESCRIPCIO_INCREMENTAR));            	
            	
            	holder.tarifa1View= (TextView)v.findViewById(R.id.TARIFA1);
            	holder.tarifa2View= (TextView)v.findViewById(R.id.TARIFA2);
            	holder.tarifa3View= (TextView)v.findViewById(R.id.TARIFA3);
            	holder.tarifa4View= (TextView)v.findViewById(R.id.TARIFA4);
            	holder.tarifa5View= (TextView)v.findViewById(R.id.TARIFA5);
            	holder.tarifac1View= (TextView)v.findViewById(R.id.TARIFAC1);
            	holder.tarifac2View= (TextView)v.findViewById(R.id.TARIFAC2);
            	holder.tarifac3View= (TextView)v.findViewById(R.id.TARIFAC3);
            	holder.tarifac4View= (TextView)v.findViewById(R.id.TARIFAC4);
            	holder.tarifac5View= (TextView)v.findViewById(R.id.TARIFAC5);
            	
            	etapa="uno3";
            	holder.checkBox = (CheckBox) v.findViewById(R.id.CheckBox01_INCREMENTAR);
            	v.setTag(holder);
               
            	holder.checkBox.setTag(Integer.valueOf(i));        
            	etapa="uno4";
            }            
            else
            	((IncrementarRowHolder) v.getTag()).checkBox.setTag(Integer.valueOf(i));
                       
            
            // Read from the tag in both branches, so new and recycled rows go through the same
            // binding steps.
            holder = (IncrementarRowHolder) v.getTag();                      
            // Replaced on every bind, so toggling the box reports the current position and not the
            // one the view was created for.
            holder.checkBox.setOnCheckedChangeListener(new ItemActiveListener(this, i));
            
            try {
            
            // Column mapping: 2 to ID, 4 to description, 5 and 8 to 11 to tarifa1 through tarifa5,
            // and 12 to 16 to tarifac1 through tarifac5; columns 6 and 7 are not shown.
            holder.idView.setText(pantalla.articleRows[i][2]);
            holder.descriptionView.setText(pantalla.articleRows[i][4]);
            
            
            holder.tarifa1View.setText(pantalla.articleRows[i][5]);
            holder.tarifa2View.setText(pantalla.articleRows[i][8]);
            holder.tarifa3View.setText(pantalla.articleRows[i][9]);
            holder.tarifa4View.setText(pantalla.articleRows[i][10]);
            holder.tarifa5View.setText(pantalla.articleRows[i][11]);
            holder.tarifac1View.setText(pantalla.articleRows[i][12]);
            holder.tarifac2View.setText(pantalla.articleRows[i][13]);
            holder.tarifac3View.setText(pantalla.articleRows[i][14]);
            holder.tarifac4View.setText(pantalla.articleRows[i][15]);
            holder.tarifac5View.setText(pantalla.articleRows[i][16]);
           
          
                       
            

                // Column 1 equal to "1" checks the box and any other value unchecks it; when
                // column 4 is null the box is unchecked without reading column 1. The listener is
                // already attached, so these calls can also notify ItemActiveListener.
                if (pantalla.articleRows[i][4] != null)
                    if (pantalla.articleRows[i][1].equals("1"))
                        holder.checkBox.setChecked(true);
                    else
                        holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(false);
            } catch(Exception ruc){
                Logger2.log("ERROR FR: "+etapa+" "+i+
                        " "+ruc.toString());
            }

            
            
        }
        catch (Exception e) {
            Logger2.log( "ERROR 2FR: "+etapa+" "+i+" "+e.toString());
        }

        return v;
    }

    @Override
    public int getCount() {

        // The count is articleRows.length, so the table must be non-null before the list is drawn.
        return this.pantalla.articleRows.length;
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null, so callers must read row data from articleRows by position.
        return null;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

}
