/*
 * Saves the current operator through the operarios screen on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosClickListener4 implements View.OnClickListener {
	final operarios operarios;

	public void onClick(View v) {
		operarios.saveOperator();
	}

	OperariosClickListener4(operarios op) {
		this.operarios = op;
	}
}
