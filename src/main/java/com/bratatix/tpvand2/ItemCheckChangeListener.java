/*
 * Mirrors a row checkbox into the owner's arr_tallas table: column 2 of the captured row becomes
 * "1" when checked and "0" when unchecked. The position is fixed at construction, so each row
 * needs its own listener.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ItemCheckChangeListener  implements CompoundButton.OnCheckedChangeListener {
	   final FractionAdapter parentHolder;
	   final int position;
	   
	   ItemCheckChangeListener(FractionAdapter holder, int position){
		   this.parentHolder = holder;
		   this.position = position;
	   }
	   
	   @Override
	   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		   if (isChecked)
			   this.parentHolder.owner.arr_tallas[this.position][2] = "1";
		   else
			   this.parentHolder.owner.arr_tallas[this.position][2] = "0";
	   }
	 }
