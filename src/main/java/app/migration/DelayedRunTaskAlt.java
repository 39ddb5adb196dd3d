/*
 * Timer task that, when fired, runs retryTasks[0] of the owning download callback.
 */
package app.migration;

import java.util.TimerTask;

class DelayedRunTaskAlt extends TimerTask {
    final SinqroDownloadCallback owner;

    @Override
    public void run() {
        owner.retryTasks[0].run();
    }

    DelayedRunTaskAlt(SinqroDownloadCallback callback) {
        super();
        this.owner = callback;
    }
}
