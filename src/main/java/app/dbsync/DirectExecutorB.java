/*
 * Executor that runs each task at once on the calling thread, keeping its DatabaseUploader.
 */
package app.dbsync;

import java.util.concurrent.Executor;

class DirectExecutorB implements Executor {
    final DatabaseUploader owner;

    DirectExecutorB(DatabaseUploader dispatcher) {
        this.owner = dispatcher;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
