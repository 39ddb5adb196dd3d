/*
 * Plain holder of three TextView references for one MesasAdapter row, plus that adapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class SummaryRowViewHolder {

	TextView firstText;
	TextView secondText;
	TextView thirdText;
	
	final MesasAdapter owner;
	
	public SummaryRowViewHolder(MesasAdapter mesasAdapter) {
		owner = mesasAdapter;
	}

}
