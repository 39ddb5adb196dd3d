package com.bratatix.tpvand2.components;

/**
 * While the minus button is held: subtracts the range's amount to the shown value and posts itself
 * again after repeatDelay, until the touch handler removes it.
 */
class MinusRepeatTask implements Runnable {
    final NumberSpinner spinner;

    MinusRepeatTask(NumberSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void run() {
        double value = NumberSpinner.parseNumberSafe(spinner.numberEdit.getText().toString()) - spinner.range.next();
        spinner.numberEdit.setText(spinner.formatNumber(value));
        spinner.handler.postDelayed(this, spinner.repeatDelay);
    }
}
