package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * Caches the five text views of one report row. The owner is the adapter passed in.
 */
public class RowViewHolder2 {

	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;

	public RowViewHolder2(PteCobroReportAdapter pteCobroReportAdapter) {
		
		owner = pteCobroReportAdapter;
	}

	final PteCobroReportAdapter owner;

}
