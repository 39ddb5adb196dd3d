/*
 * Click handler that finishes the codescapes screen, whichever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodescapesCloseClickListener implements View.OnClickListener {
	final codescapes codescapes;

	CodescapesCloseClickListener(codescapes codescapes) {
		this.codescapes = codescapes;
	}

	public void onClick(View view) {
		this.codescapes.finish();
	}

}
