/*
 * Holds one list row's name and amount text views and its checkbox, together with a reference to
 * its AssignedPermissionsAdapter.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class RowViewHolder3 {
	final AssignedPermissionsAdapter adapter;

	TextView nameText;
	TextView amountText;
	CheckBox checkBox;

	public RowViewHolder3(AssignedPermissionsAdapter adapter) {
		this.adapter = adapter;
	}

}
