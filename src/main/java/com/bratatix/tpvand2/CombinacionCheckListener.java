/*
 * Mirrors a checkbox's state into the owner's filasGrupos table. Checking writes "1" and
 * unchecking writes "0" into column 2 of the row at the position fixed when the listener was
 * built.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CombinacionCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final ColorsHolder parent;
	final int position;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
        	parent.owner.filasGrupos[position][2] = "1";
        }
        else 
        {
        	parent.owner.filasGrupos[position][2] = "0";
        }
    }
	CombinacionCheckListener(ColorsHolder parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}
}
