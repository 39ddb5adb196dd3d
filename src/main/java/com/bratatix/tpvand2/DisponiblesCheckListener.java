/*
 * Checkbox listener that sets column 2 of every row in the owning lista's articulos table to "1"
 * when checked or "0" when unchecked. It then refreshes lvDisponibles so the rows redraw.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

class DisponiblesCheckListener implements CompoundButton.OnCheckedChangeListener {

   final lista owner;

   @Override
   public void onCheckedChanged(CompoundButton v, boolean isChecked) {
      for (int i = 0; i < owner.articulos.length; i++) 
    	  if(!isChecked)
    		  owner.articulos[i][2] = "0";
    	  else
    		  owner.articulos[i][2] = "1";
      
      ((BaseAdapter)owner.lvDisponibles.getAdapter()).notifyDataSetChanged();
   }
   
   DisponiblesCheckListener(lista activity){
      super();
      owner = activity;
   }
}
