/*
 * Mirrors a checkbox into the ProveedoresAdapter owner's row table: checking writes "1" to column
 * 1 of row index, and unchecking writes "0".
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckStateListener2 implements CompoundButton.OnCheckedChangeListener
{
	final ProveedoresAdapter owner;
	final int index;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			owner.owner.rows[index][1] = "1";
		}
		else
		{
			owner.owner.rows[index][1] = "0";
		}

	}

	CheckStateListener2(ProveedoresAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}
}
