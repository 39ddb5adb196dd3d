/*
 * Groups a row's label and check box views with the FractionAdapter passed in as their owner.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class RowHolder2 {
	TextView label;
	CheckBox checkBox;
	final FractionAdapter owner;

	public RowHolder2(FractionAdapter owner) {
		this.owner = owner;
	}

}
