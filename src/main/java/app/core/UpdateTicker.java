package app.core;

import java.util.ArrayList;
import java.util.List;

public class UpdateTicker {
    int updateCount;
    long lastUpdateNanos;
    final Object lock = new Object();
    List<Runnable> listeners = new ArrayList<Runnable>();
    public void tick() {
        updateCount++;
        lastUpdateNanos = System.nanoTime();
        // Wakes all threads blocked in waitFor before listeners run.
        synchronized (lock) { lock.notifyAll(); }
        for (var listener : listeners) {
            listener.run();
        }
    }
    /**
     * Returns on a tick or when millis elapse; zero means no timeout.
     */
    public void waitFor(long millis) throws InterruptedException {
        synchronized (lock) {
            lock.wait(millis);
        }
    }
    public boolean isUpdatedAfter(long nanoTime) {
        return lastUpdateNanos > nanoTime;
    }
    public long getLastUpdateNanos() {
        return lastUpdateNanos;
    }
}
