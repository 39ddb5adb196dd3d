package app.activity.callback;

import fenmerex.android.activities.ShimActivity;

/**
 * Interface abstracting any Runnable's interfaces to use a ShimActivity object.
 * */
public interface ShimActivityRunnable {
    /**
     * The activity is passed in at call time instead of being held by the implementation.
     */
    void run(ShimActivity activity);
}
