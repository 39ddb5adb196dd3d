package callbacks;

import synora.dorrevex.activities.TransactionActivity;

/**
 * Work handed to TransactionActivity.launch, run with the new activity at the end of its onCreate.
 */
public interface AfterCreateAction {
    void execute(TransactionActivity activity);
}
