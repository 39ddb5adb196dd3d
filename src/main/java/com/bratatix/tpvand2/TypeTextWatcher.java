package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the fields that fit the printer type typed into impresoraaux's type field.
 */
class TypeTextWatcher implements TextWatcher {
	final impresoraaux owner;
	TypeTextWatcher(impresoraaux owner) {
		this.owner = owner;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		owner.updateFieldVisibility();
	}
}
