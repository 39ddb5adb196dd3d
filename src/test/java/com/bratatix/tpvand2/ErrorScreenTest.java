package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An uncaught error on a screen opens the error screen with its trace; the screen shows the
 * version and the trace, and its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreenTest {
    @Test
    public void aCrashOpensTheErrorScreenWithItsTrace() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity screen;
        try {
            // the reports menu puts its handler in place as it opens
            screen = Robolectric.buildActivity(informes.class).setup().get();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("fallo de prueba"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(error.class.getName(), next.getComponent().getClassName());

        error shown = Robolectric.buildActivity(error.class, next).setup().get();
        String text = ((TextView) shown.findViewById(R.id.error)).getText().toString();
        assertTrue(text, text.startsWith("VERSION: " + shown.getString(R.string.version)));
        assertTrue(text, text.contains("IllegalStateException: fallo de prueba"));
        shown.findViewById(R.id.button).performClick();
        assertTrue(shown.isFinishing());
    }

    /** Each visit to the reports menu puts its handler in place; after two visits one crash opens the error screen once. */
    @Test
    public void aCrashAfterTwoVisitsToTheReportsOpensTheErrorScreenOnce() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Activity screen;
        try {
            Robolectric.buildActivity(informes.class).setup().pause().stop().destroy();
            screen = Robolectric.buildActivity(informes.class).setup().get();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("fallo de prueba"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        int errorScreens = 0;
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (error.class.getName().equals(next.getComponent().getClassName())) errorScreens++;
        }
        assertEquals(1, errorScreens);
    }
}
