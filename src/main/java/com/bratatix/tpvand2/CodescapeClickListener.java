/*
 * Click listener that asks the codescape screen it holds to show its escape help.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodescapeClickListener implements View.OnClickListener {

	public void onClick(View v)
	{
		codescape.showEscapeHelp();
	}

	CodescapeClickListener(codescape codescape) {
		this.codescape = codescape;
	}

	final codescape codescape;
}
