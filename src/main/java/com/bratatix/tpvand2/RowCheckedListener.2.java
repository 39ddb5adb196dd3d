/*
 * Writes the checkbox state of one list row back into column 1 of the owner's rows, "1" when
 * checked and "0" otherwise, the same encoding the adapters here read when rebinding.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class RowCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CheckListAdapter adapter;
	final int index;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.owner.rows[index][1] = "1";
		} else {
			adapter.owner.rows[index][1] = "0";
		}
	}

	RowCheckedListener(CheckListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}
}
