/*
 * Bundles a message and positive and negative callbacks; show stores the given dialog before
 * calling run, so the subclass's run can use it.
 */
package com.bratatix.tpvand2;

abstract class AlertDialogAction implements Runnable {
	String text;
	Runnable onPositive;
	Runnable onNegative;
	alert_dialog dialog;
	public AlertDialogAction(String text, Runnable onPositive, Runnable onNegative) {
		this.text = text;
		this.onPositive = onPositive;
		this.onNegative = onNegative;
	}
	public void show(alert_dialog dialog) {
		this.dialog = dialog;
		run();
	}
}
