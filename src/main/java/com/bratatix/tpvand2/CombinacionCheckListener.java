package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CombinacionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final CombinacionHolder parent;
	final int position;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
        	parent.grupo.familyRows[position][2] = "1";
        }
        else 
        {
        	parent.grupo.familyRows[position][2] = "0";
        }
    }
	CombinacionCheckListener(CombinacionHolder parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}
}
