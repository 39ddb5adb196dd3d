/*
 * Lists the device files under /dev whose names start with "tty", sorted by path, each shown and
 * handed back by its absolute path.
 */
package com.bratatix.sofyprinting.activities;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

/**
 * The serial device files of this machine (/dev/tty*).
 */
public class TtyDeviceListActivity extends DeviceListBaseActivity {

    public static void selectDevice(Context context, DeviceSelectedCallback callback) {
        start(context, TtyDeviceListActivity.class, callback);
    }

    @Override
    protected void listDevices() {
        setTitle("TTY");
        // Requiring more than three characters leaves out a bare "tty" entry.
        File[] files = new File("/dev").listFiles((dir, name) -> name.startsWith("tty") && name.length() > 3);
        // listFiles gives null when /dev cannot be read; the list then stays empty.
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            addDevice(file.getAbsolutePath(), file.getAbsolutePath());
        }
    }
}
