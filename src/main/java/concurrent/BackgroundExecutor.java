package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui2.Logger2;

/**
 * Runs work off the UI thread on a shared pool of daemon threads; a task that throws is logged,
 * not lost.
 */
public class BackgroundExecutor {

    private static final AtomicInteger count = new AtomicInteger();

    private static final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "background-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable task) {
        pool.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                Logger2.error("Error en tarea en segundo plano", e);
            }
        });
    }
}
