package concurrent;

import java.util.concurrent.Semaphore;

/**
 * Waiting on semaphores that another thread releases when its work is done.
 */
public class SemaphoreUtils {

    /** Waits for a permit; an interruption does not end the wait, it is passed on afterwards. */
    public static void await(Semaphore semaphore) {
        semaphore.acquireUninterruptibly();
    }
}
