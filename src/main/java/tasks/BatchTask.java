package tasks;

import aeat.submission.Weltetor;
import aeat.submission.WeltetorService;
import app.pos.TerminalSession;

/**
 * Once an hour clears the XML and the exchanges of accepted records (Weltetor.purgeSentRecords,
 * which does nothing unless purging is on).
 */
public class BatchTask extends AeatTask {
    public BatchTask(TerminalSession context, WeltetorService service) {
        super(context, service, null, 60 * 60 * 1000L);
    }

    @Override
    void runOnce() {
        Weltetor.purgeSentRecords(context);
    }
}
