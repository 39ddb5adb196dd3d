/*
 * Records user activity, appends the digit 4 to the calculator dialog's display, then submits when
 * created is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * The digit is always appended first; submit runs right after it only while created is false, so
 * in that state each press submits.
 */
class Keypad4ClickListener implements View.OnClickListener { final CalculatorDialog pinDialog; Keypad4ClickListener(CalculatorDialog pinDialog) { this.pinDialog = pinDialog; } @Override public void onClick(View view) { pendientes.registerUserAction(); if (this.pinDialog.display.getText().toString().equals("")) { this.pinDialog.display.setText(""); } this.pinDialog.display.setText(((Object) this.pinDialog.display.getText()) + "4"); if (!this.pinDialog.created) { this.pinDialog.submit(); } } }
