/*
 * Reacts to a terminal picker. A selection copies that terminal's step configuration through
 * ParameterStore and then runs the optional callback. A dismissal either runs the callback at once
 * or, when delayed, posts a RestoreRunnable after 500 ms.
 */
package com.bratatix.tpvand2;

import app.dialogs.SingleSelectListener;
import app.migration.ParameterStore;
import app.model.PosTerminal;

import ui.UiThread;

class OpcionesDismissListener implements SingleSelectListener {
	final opciones opciones;
	final Runnable callback;
	final boolean delayed;

	OpcionesDismissListener(com.bratatix.tpvand2.opciones opciones, Runnable callback, boolean delayed) {
		this.opciones = opciones;
		this.callback = callback;
		this.delayed = delayed;
	}


	@Override
	public void onItemSelected(PosTerminal posTerminal) {

		ParameterStore.copyStepConfig(posTerminal);


		if (callback != null) {
			callback.run();
		}

	}

	@Override
	public void onDismiss() {

		if (delayed)
			UiThread.postDelayed(500, new RestoreRunnable(this));
		else if (callback != null)
			callback.run();
	}
}
