package tasks;

import aeat.submission.WeltetorService;
import app.core.UpdateTicker;
import app.pos.TerminalSession;
import logging.Logger3;

/**
 * A background job of the tax records: runs runOnce on its own thread, then waits for its ticker
 * (a new record) or for its period, whichever comes first. An error is logged and the next round
 * tries again.
 */
abstract class AeatTask implements Runnable {
    static final Logger3 LOG = Logger3.getLogger("aeat");

    final TerminalSession context;
    final WeltetorService service;
    final UpdateTicker ticker;
    final long periodMillis;
    Thread thread;

    AeatTask(TerminalSession context, WeltetorService service, UpdateTicker ticker, long periodMillis) {
        this.context = context;
        this.service = service;
        this.ticker = ticker;
        this.periodMillis = periodMillis;
    }

    abstract void runOnce() throws Exception;

    public synchronized void start() {
        if (thread != null) return;
        thread = new Thread(this, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            try {
                runOnce();
            } catch (Exception e) {
                LOG.warn(getClass().getSimpleName() + ": " + e);
            }
            try {
                if (ticker != null) ticker.waitFor(periodMillis);
                else Thread.sleep(periodMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Sending needs VERI*FACTU on, this terminal as the main one with the module active, and the
     * signing certificate.
     */
    boolean canSend() {
        return context.store.weltetorEnabled.isEnabled() && context.store.mainTpv.isEnabled() && service.aeatActive && service.signingKey != null;
    }
}
