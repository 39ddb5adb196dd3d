package app.printing;

import app.ui2.AppStrings;

import resources.AppPaths;

import serial.BaudRate;

class BaudRateItem {
    BaudRate baudRate;

    public BaudRateItem(BaudRate baudRate) {
        this.baudRate = baudRate;
    }

    @Override
    public String toString() {
        // The default rate shows a localized label instead of a number; every other rate shows its
        // numeric value.
        if(baudRate == BaudRate.BAUD_RATE_DEFAULT) {
            return AppStrings.get(AppPaths.BAUD_RATE_DEFAULT_LABEL);
        } else {
            return Integer.toString(baudRate.getValue());
        }
    }
}
