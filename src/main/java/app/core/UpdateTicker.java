/*
 * Counts update ticks and lets threads block until one arrives. The lock guards the count and
 * timestamp and wakes any waiters. A per-thread seen count lets waitFor return at once if a tick
 * happened since that thread last checked. Listeners run on the ticking thread after the lock is
 * released.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class UpdateTicker {
    volatile int updateCount;
    volatile long lastUpdateNanos;
    final Object lock = new Object();
    private final ThreadLocal<Integer> seenCount = new ThreadLocal<Integer>();
    List<Runnable> listeners = new ArrayList<Runnable>();
    public void tick() {
        synchronized (lock) {
            updateCount++;
            lastUpdateNanos = System.nanoTime();
            lock.notifyAll();
        }
        for (var listener : listeners) {
            listener.run();
        }
    }
    /**
     * Returns on a tick, including one since this thread's last
     * isUpdatedAfter or waitFor, or when millis elapse; zero means no timeout.
     */
    public void waitFor(long millis) throws InterruptedException {
        synchronized (lock) {
            Integer seen = seenCount.get();
            // A thread with no seen count always waits, while one that saw 3 when the count is now
            // 5 returns at once.
            if (seen == null || seen.intValue() == updateCount) {
                lock.wait(millis);
            }
            // Set after waking, whether by a tick or by timeout, so the next call waits for a
            // newer tick.
            seenCount.set(updateCount);
        }
    }
    public boolean isUpdatedAfter(long nanoTime) {
        synchronized (lock) {
            // Recording the count here means a following waitFor waits for a tick newer than this
            // check.
            seenCount.set(updateCount);
            return lastUpdateNanos > nanoTime;
        }
    }
    public long getLastUpdateNanos() {
        return lastUpdateNanos;
    }
}
