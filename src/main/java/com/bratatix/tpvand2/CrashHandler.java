package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, opens the error screen with its
 * trace, then hands it to the process's own handler that was in place before any CrashHandler (which
 * ends the process as usual), not to the CrashHandler of an earlier screen.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Activity screen;
    final Thread.UncaughtExceptionHandler previous;

    CrashHandler(Activity screen) {
        this.screen = screen;
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        this.previous = before instanceof CrashHandler ? ((CrashHandler) before).previous : before;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        AppUtils.logError(screen.getClass().getSimpleName(), e);
        // The error screen shows the trace to the user and reports it.
        screen.startActivity(new Intent(screen, error.class).putExtra("error", Log.getStackTraceString(e))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        }
    }
}
