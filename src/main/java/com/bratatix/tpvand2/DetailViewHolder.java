/*
 * Plain holder of seven TextView references for one ZoneRowAdapter row, plus a reference to that
 * adapter.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class DetailViewHolder {

	TextView firstText;
	TextView secondText;
	TextView thirdText;
	TextView fourthText;
	TextView fifthText;
	TextView sixthText;
	TextView seventhText;

	public DetailViewHolder(ZoneRowAdapter zoneRowAdapter) {
		
		owner = zoneRowAdapter;
	}

	final ZoneRowAdapter owner;

}
