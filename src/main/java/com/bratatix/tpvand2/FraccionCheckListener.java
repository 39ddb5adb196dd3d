/*
 * Stores a checkbox's state as "1" or "0" in column 1 of the static fracciones.tablaFracciones row
 * at the position given at construction.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class FraccionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final FractionsAdapter parent;
	final int position;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            fracciones.tablaFracciones[position][1] = "1";
        }
        else 
        {
            fracciones.tablaFracciones[position][1] = "0";
        }
    }
	FraccionCheckListener(FractionsAdapter parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}
}
