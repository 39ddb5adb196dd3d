package com.bratatix.tpvand2.views;

/**
 * Told by a CalculatorView each time its value changes.
 */
public interface OnValueChangedListener {
    void onValueChanged(CalculatorView view);
}
