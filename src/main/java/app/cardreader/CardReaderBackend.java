package app.cardreader;

import android.content.Intent;

import app.activity.callback.ActivityResultListener;

import com.bratatix.sofydataf.domain.Transaction;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import synora.dorrevex.BackendType;
import synora.dorrevex.activities.TransactionActivity;

/**
 * A card terminal driven from inside the app. Each backend runs its work on its own background
 * thread, one transaction at a time. While a transaction runs it may use the TransactionActivity
 * being shown, which also forwards activity results to it.
 */
public abstract class CardReaderBackend implements ActivityResultListener {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    protected TransactionActivity activity;

    public abstract BackendType getType();

    /**
     * Charges or refunds on the terminal and returns the resulting transactions (usually the
     * given one, filled in). Blocks until the terminal answers; errors are thrown as
     * CardReaderError.
     */
    public abstract List<Transaction> performTransaction(Transaction transaction, ReaderStateListener listener);

    /**
     * Runs before the attempt is stored, so an id the terminal gives here is saved with it.
     */
    public void prepareTransaction(Transaction transaction) {
        createBackendTransaction(transaction);
    }

    /**
     * Backends whose terminal numbers each operation beforehand set transaction.backendTransactionId here.
     */
    public void createBackendTransaction(Transaction transaction) {
    }

    /**
     * Asks the terminal again for the outcome of an earlier transaction. Backends that cannot
     * ask return it unchanged.
     */
    public List<Transaction> checkResolution(Transaction transaction) {
        return Arrays.asList(transaction);
    }

    /**
     * True when the terminal took the transaction, so its outcome can be asked for.
     */
    public boolean needsResolution(Transaction transaction) {
        return transaction.backendTransactionId != null && !transaction.backendTransactionId.isEmpty();
    }

    /**
     * The cancel button of the transaction screen. Backends whose terminal can abort an operation
     * override it.
     */
    public void cancel() {
    }

    public void setActivity(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs the work on the backend's thread and waits for it to end.
     */
    public void execute(Runnable work) {
        Future<?> future = worker.submit(work);
        try {
            future.get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * Queues the work on the backend's thread and returns at once.
     */
    public void runInBackground(Runnable work) {
        worker.execute(work);
    }
}
