/*
 * Holds the title, subtitle and amount views for one RowAdapter row.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowHolder4 {
	TextView amount;
	TextView subtitle;
	TextView title;

	final RowAdapter parentAdapter;

	public RowHolder4(RowAdapter parent) {
		this.parentAdapter = parent;
	}
}
