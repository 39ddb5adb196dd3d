/*
 * List adapter that draws one row per entry of the owning lista activity's asignadas table, each
 * with a name label, two editable text fields and a checkbox. getCount takes the number of rows
 * from lista.itemCount. getView binds columns 2, 3 and 4 to the label and the two fields, and
 * column 13 to the checkbox. Both text watchers are shared by all rows, so each bind detaches them
 * before setting text and reattaches them afterwards; the focus and check listeners are created
 * per row and carry its index.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class ArticulosAdapter extends BaseAdapter {

    int posicion = 0;
    private Context contexto;
    /**
     * A single instance serves all rows, so getView must remove it before it changes a field's
     * text.
     */
    private TextWatcher watcherPvp1 = new ListItemQuantityWatcher(this);
    private TextWatcher watcherPvp2 = new PreIncWatcher(this);
    final lista lista;
    
  
    public ArticulosAdapter(lista cmd, Context context) {
        this.lista = cmd;        
        contexto = context;
    }

    @Override
    public View getView(final int i, View v, ViewGroup parent) {
    	
    	
        
    	 View row = v;
    	 SettingsRowHolder holder;
        try {
            // A null v means a new row is inflated and its views are cached in a SettingsRowHolder
            // stored as the row's tag; otherwise the holder is read back from the recycled row's
            // tag.
            if (v == null) {
            	holder = new SettingsRowHolder(this);
            	// The inflater is taken from the lista activity, not from the stored contexto.
            	Context tr = this.lista;
            	   LayoutInflater inflater = (LayoutInflater) tr.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
               	
    				row = inflater.inflate(R.layout.filas_articulos_en_lista, null);
    				
    				if (row instanceof ViewGroup) {
						ViewGroup vgRow = (ViewGroup) row;
						AppUtils.styleTree(vgRow, true, Database.colorTextGray, Database.colorWhite);
					}
    		                	   
                
                holder.label = (TextView) row.findViewById(R.id.nombre);
                holder.checkBox = (CheckBox) row.findViewById(R.id.CheckBox01);
                holder.checkBox.setTag(Integer.valueOf(i));
                holder.input1 = (EditText) row.findViewById(R.id.ET_PVP1);
                holder.input2 = (EditText) row.findViewById(R.id.ET_PVP2);                
                row.setTag(holder);
            }
            else
            	holder = (SettingsRowHolder) row.getTag();
            
            // Detaching first keeps the three setText calls below from being reported to the
            // shared watchers as edits.
            holder.input1.removeTextChangedListener(watcherPvp1);
            holder.input2.removeTextChangedListener(watcherPvp2);
            holder.label.setText(this.lista.asignadas[i][2]);
            holder.input1.setText(this.lista.asignadas[i][3]);
            holder.input2.setText(this.lista.asignadas[i][4]);
            
           
            
            holder.input2.setOnFocusChangeListener(new FocusIndexListener(this, i));
            holder.input1.setOnFocusChangeListener(new FocusIndexListener(this, i));
           
                             
            holder.input2.addTextChangedListener(watcherPvp2);
            holder.input1.addTextChangedListener(watcherPvp1);
            
            // Attached before setChecked below, so restoring the stored state can also notify this
            // ItemCheckListener for row i.
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, i));
            
            try {
                
                // Column 13 holds the check flag: only the exact string "1" checks the box, and
                // null or any other value unchecks it.
                if (this.lista.asignadas[i][13] != null)
                    if (this.lista.asignadas[i][13].equals("1"))
                        holder.checkBox.setChecked(true);
                    else
                        holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(false);
            } catch(Exception ruc){
                Logger2.log("ERROR FR: uno"+i+
                        " "+ruc.toString());
            }


            


        }
        catch (Exception e) {
            // A failure while binding is logged with the row index, and the row is still returned,
            // which is null if inflation itself failed.
            Logger2.log("dcd "+i+" "+e.toString());
        }

        return row;
    }

    @Override
    public int getCount() {

        return this.lista.itemCount;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

}
