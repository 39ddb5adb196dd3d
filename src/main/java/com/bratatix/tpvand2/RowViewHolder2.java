/*
 * Plain holder of five TextView references for one PteCobroReportAdapter row, plus a reference to
 * that adapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder2 {

	TextView timeText;
	TextView numberText;
	TextView conceptText;
	TextView nameText;
	TextView amountText;

	public RowViewHolder2(PteCobroReportAdapter pteCobroReportAdapter) {
		
		owner = pteCobroReportAdapter;
	}

	final PteCobroReportAdapter owner;

}
