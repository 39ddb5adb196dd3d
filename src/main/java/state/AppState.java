package state;

import android.content.Context;
import android.os.Build;

/**
 * Process-wide state switches, and what the Application learns of the device at start.
 */
public class AppState {
    /**
     * While set, Database shows no lost/recovered connection notices.
     */
    public static boolean quiet = false;

    /** The screen's smallest width in dp; 0 until init. */
    private static int smallestWidthDp;

    /** Called by the Application at the end of its start. */
    public static void init(Context context) {
        smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /** A tablet-sized terminal (smallest width 600 dp or more), whose built-in printer takes 80 mm paper. */
    public static boolean isWideDevice() {
        return smallestWidthDp >= 600;
    }

    /** A phone-sized terminal, whose built-in printer takes 58 mm paper. Before init it is neither. */
    public static boolean isNarrowDevice() {
        return smallestWidthDp > 0 && smallestWidthDp < 600;
    }

    public static boolean isWidePaper() {
        return isWideDevice();
    }

    /**
     * True where Build.SERIAL is hidden from apps (Android 8 and later report "unknown"): the
     * terminal is then known by DeviceId.getDeviceId().
     */
    public static boolean useDeviceId() {
        return Build.SERIAL == null || Build.SERIAL.isEmpty() || Build.UNKNOWN.equals(Build.SERIAL);
    }
}
