package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Caches the five text views of one report row. The owner is the adapter passed in.
 */
public class RowViewHolder2 {

	TextView f1;
	TextView f2;
	TextView f3;
	TextView f4;
	TextView f5;

	public RowViewHolder2(PteCobroReportAdapter pteCobroReportAdapter) {
		
		owner = pteCobroReportAdapter;
	}

	final PteCobroReportAdapter owner;

}
