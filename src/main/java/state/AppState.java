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

    /**
     * The operator lock of the sales screen: after TIEMPO_INACTIVIDAD_MOSTRAR_OPERARIOS seconds
     * without use the screen locks and shows the operator panel. While another activity or app
     * takes the screen (a card reader, an outside payment app) it is suspended, so it does not
     * engage behind it.
     */
    public static boolean suspended = false;

    /** Whether the operator panel of the lock is on screen now. */
    private static boolean showing;

    /** Whether the screen is locked waiting for an operator. */
    private static boolean locked;

    /**
     * The inactivity time of the lock in seconds (TIEMPO_INACTIVIDAD_MOSTRAR_OPERARIOS, which
     * AppParamDefinitions copies here when it loads); 0: no lock.
     */
    public static int lockSeconds;

    /** The lock is in use when the inactivity time is set (above 0 seconds). */
    public static boolean isEnabled() {
        return lockSeconds > 0;
    }

    public static void setShowing(Context context, boolean showing) {
        AppState.showing = showing;
    }

    public static void setLocked(Context context, boolean locked) {
        AppState.locked = locked;
    }

    /** Back from a suspension: the lock may engage again, neither shown nor locked now. */
    public static void resume(Context context) {
        suspended = false;
        setShowing(context, false);
        setLocked(context, false);
    }
}
