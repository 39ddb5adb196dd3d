package com.bratatix.tpvand2;

import android.app.Activity;

/**
 * Logs an uncaught exception with the screen it happened on, then hands it to the handler that
 * was in place before (which ends the process as usual).
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Activity screen;
    final Thread.UncaughtExceptionHandler previous;

    CrashHandler(Activity screen) {
        this.screen = screen;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AppUtils.logError(screen.getClass().getSimpleName(), e);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        }
    }
}
