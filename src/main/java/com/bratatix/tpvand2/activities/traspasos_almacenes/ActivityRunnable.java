/*
 * Wraps another Runnable together with a reference to the transfers activity, and when run simply
 * delegates to the wrapped task.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

class ActivityRunnable implements Runnable {
    final TraspasosAlmacenesActivity activity;
    final Runnable runnable;

    ActivityRunnable(TraspasosAlmacenesActivity activity, Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
