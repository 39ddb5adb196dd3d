/*
 * Groups the six text views and the checkbox of one row with the PendientesListAdapter that owns
 * the holder.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class PendientesRowHolder {
	TextView firstText, secondText, thirdText, fourthText, fifthText, sixthText;
	CheckBox checkBox;

	final PendientesListAdapter owner;

	public PendientesRowHolder(PendientesListAdapter owner) {
		this.owner = owner;
	}
	}
