package com.bratatix.tpvand2;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * The device's hardware serial number, as sent when registering a start with the activations API.
 */
public class DeviceInfo {

    /**
     * The serial from the system property ro.serialno, or Build.SERIAL when that cannot be read;
     * empty when neither gives one.
     */
    public static String getSerialNumber2() {
        String serial = null;
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            serial = (String) get.invoke(null, "ro.serialno");
        } catch (Exception e) {
            serial = null;
        }
        if (serial == null || serial.isEmpty())
            serial = Build.SERIAL;
        if (serial == null || Build.UNKNOWN.equals(serial))
            serial = "";
        return serial;
    }
}
