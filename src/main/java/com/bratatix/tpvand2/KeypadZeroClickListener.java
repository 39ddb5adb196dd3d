/*
 * Appends 0 to the calc dialog's amount, replacing a bare zero so leading zeros do not pile up. It
 * then mirrors the amount into sourceField and lets submitIfRequired decide on submitting.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * "0,00" or "0" becomes "0", "-0,00" or "-0" becomes "-0", and "12" becomes "120". The two checks
 * run in order, and the second sees the result of the first.
 */
class KeypadZeroClickListener implements View.OnClickListener { final CalcDialog calcDialog; KeypadZeroClickListener(CalcDialog calcDialog) { this.calcDialog = calcDialog; } @Override public void onClick(View view) { if (this.calcDialog.amountField.getText().toString().equals("0,00") || this.calcDialog.amountField.getText().toString().equals("0")) { this.calcDialog.amountField.setText(""); } if (this.calcDialog.amountField.getText().toString().equals("-0,00") || this.calcDialog.amountField.getText().toString().equals("-0")) { this.calcDialog.amountField.setText("-"); } this.calcDialog.amountField.setText(((Object) this.calcDialog.amountField.getText()) + "0"); this.calcDialog.sourceField.setText(this.calcDialog.amountField.getText()); this.calcDialog.submitIfRequired(); } }
