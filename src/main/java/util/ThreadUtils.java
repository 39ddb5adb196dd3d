package util;

import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Sleeping and waiting without checked exceptions, and a text dump of every thread's stack.
 */
public class ThreadUtils {

    /** An interrupt ends the sleep early and stays set on the thread. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void acquire(Semaphore semaphore) {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    public static String dumpThreads() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread t = entry.getKey();
            sb.append('"').append(t.getName()).append("\" id=").append(t.getId())
              .append(" state=").append(t.getState()).append(t.isDaemon() ? " daemon" : "").append('\n');
            for (StackTraceElement e : entry.getValue()) {
                sb.append("    at ").append(e).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
