/*
 * Click listener that closes the ivas activity by calling its finish.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IvasFinishListener implements View.OnClickListener {

	public void onClick(View v)
	{
		ivas.finish();
	}

	IvasFinishListener(ivas ivas) {
		this.ivas = ivas;
	}

	final ivas ivas;
}
