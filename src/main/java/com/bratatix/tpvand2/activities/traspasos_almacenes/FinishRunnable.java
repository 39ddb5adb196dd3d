/*
 * Closes the activity when run, for places that expect a plain Runnable callback.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

class FinishRunnable implements Runnable {
    final TraspasosAlmacenesActivity activity;

    FinishRunnable(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
