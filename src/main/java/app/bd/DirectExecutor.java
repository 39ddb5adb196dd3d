/*
 * Executor that runs each task at once on the calling thread.
 */
package app.bd;

import java.util.concurrent.Executor;

public class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
