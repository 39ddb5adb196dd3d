/*
 * Wraps a BaudRate for list display: BAUD_RATE_DEFAULT shows as a localized string, and every
 * other rate shows as its numeric value.
 */
package app.printing;

import app.ui2.AppStrings;

import com.bratatix.winex_pda3.R;

import serial.BaudRate;

class BaudRateItem {
    BaudRate baudRate;

    public BaudRateItem(BaudRate baudRate) {
        this.baudRate = baudRate;
    }

    @Override
    public String toString() {
        if(baudRate == BaudRate.BAUD_RATE_DEFAULT) {
            return AppStrings.get(R.string.baud_rate_default);
        } else {
            return Integer.toString(baudRate.getValue());
        }
    }
}
