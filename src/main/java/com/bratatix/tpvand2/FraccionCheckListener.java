package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class FraccionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final FraccionesAdapter2 parent;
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
	FraccionCheckListener(FraccionesAdapter2 parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}
}
