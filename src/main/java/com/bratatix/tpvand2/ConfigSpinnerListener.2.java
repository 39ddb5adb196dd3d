package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ConfigSpinnerListener implements AdapterView.OnItemSelectedListener {
	final config owner;

	/**
	 * Both callbacks are empty, so spinner selection has no effect here.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	ConfigSpinnerListener(config owner) {
		this.owner = owner;
	}
}
