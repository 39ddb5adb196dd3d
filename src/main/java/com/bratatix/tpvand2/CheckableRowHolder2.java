/*
 * Holds the label and checkbox views of one list row, plus the FractionListAdapter passed to its
 * constructor.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableRowHolder2 {
	final FractionListAdapter owner;

	public CheckableRowHolder2(FractionListAdapter fractionListAdapter) {
		this.owner = fractionListAdapter;
	}

	TextView label;
	CheckBox checkBox;
}
