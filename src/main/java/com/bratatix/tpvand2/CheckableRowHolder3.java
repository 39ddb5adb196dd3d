/*
 * Holds the checkbox and label for one FractionRowAdapter row, plus a reference to that adapter.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableRowHolder3 {
	CheckBox checkBox;
	TextView label;
	final FractionRowAdapter owner;

	public CheckableRowHolder3(FractionRowAdapter parent) {
		this.owner = parent;
	}
}
