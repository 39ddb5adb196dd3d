package app.dbsync;

import java.util.concurrent.Executor;

class DirectExecutorA implements Executor {
    final Dispatcher owner;

    DirectExecutorA(Dispatcher dispatcher) {
        this.owner = dispatcher;
    }

    /**
     * Runs the task synchronously on the caller's thread, without queuing.
     */
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
