package com.bratatix.tpvand2;

/**
 * Told how a CashAmountDialog ended: ok is false when it was cancelled, otherwise the amount
 * entered and the remarks typed.
 */
interface CashDialogListener {
	void onResult(boolean ok, double importe, String observaciones);
}
