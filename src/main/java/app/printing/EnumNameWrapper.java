/*
 * Shows a setting enum in lists by the value its name() returns.
 */
package app.printing;

import serial.SettingEnum;

class EnumNameWrapper {
    SettingEnum enumValue;

    public EnumNameWrapper(SettingEnum enumValue) {
        this.enumValue = enumValue;
    }

    @Override
    public String toString() {
        return enumValue.name();
    }
}
