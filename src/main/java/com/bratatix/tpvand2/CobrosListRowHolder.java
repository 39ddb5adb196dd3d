package com.bratatix.tpvand2;

import android.widget.TextView;

/**
 * The views of one CobrosListAdapter row (a payment of the ticket chosen in v5_cierrecaja).
 */
class CobrosListRowHolder {
	TextView dateView;
	TextView codeView;
	TextView amountView;
	TextView deliveredView;
	TextView changeView;
	final CobrosListAdapter owner;

	CobrosListRowHolder(CobrosListAdapter owner) {
		this.owner = owner;
	}
}
