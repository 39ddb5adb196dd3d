/*
 * Checkbox listener tied to one row index. It writes "1" or "0" into column 1 of that row in the
 * adapter owner's rows table whenever the box changes.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class RowCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final CheckListAdapter owner;
	final int index;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			owner.owner.rows[index][1] = "1";
		} else {
			owner.owner.rows[index][1] = "0";
		}

	}

	RowCheckedListener(CheckListAdapter owner, int index) {
		this.owner = owner;
		this.index = index;
	}

}
