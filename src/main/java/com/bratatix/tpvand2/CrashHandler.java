package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Logs an uncaught exception with the screen it happened on, opens the error screen with its
 * trace, then hands it to the handler that was in place before (which ends the process as usual).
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
        // The error screen shows the trace to the user and reports it.
        screen.startActivity(new Intent(screen, error.class).putExtra("error", Log.getStackTraceString(e))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        }
    }
}
