/*
 * Runs card transactions in-process through a CardReaderBackend while a TransactionActivity is on
 * screen. A caller off the main thread builds a FAILED-by-default Transaction and hands
 * runTransaction to backend.execute. runTransaction synchronises with the UI thread through one
 * semaphore: it waits for the activity to be launched and configured, runs the backend, waits for
 * the activity to be visible, finishes it, then shows a dialog for the first unsuccessful
 * transaction and waits for it to be dismissed. The result list starts out holding the request
 * transaction, and runTransaction replaces or updates its contents.
 */
package app.cardreader;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ui2.AppStrings;
import app.ui2.Dialogs;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;

import app.ui2.Logger2;
import util.StringUtils2;
import util.StringUtils3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

import app.pos.StringIds;

import org.apache.commons.lang3.time.FastDateFormat;

import ui.UiThread;

import synora.dorrevex.BackendType;
import synora.dorrevex.activities.TransactionActivity;

public class LocalCardReader implements CardReaderClient {

    /**
     * Millisecond timestamp that forms the 17-digit core of buildReference.
     */
    private static final FastDateFormat referenceFormat = FastDateFormat.getInstance("yyyyMMddHHmmssSSS");

    CardReaderBackend backend;
    Context context;

    public LocalCardReader(CardReaderBackend backend, Context context) {
        this.backend = backend;
        this.context = context;
    }

    @Override
    public List<Transaction> collect(long amount, long gratuity, String reference) {
        return createTransaction(Transaction.Type.COLLECT, amount, gratuity, reference, "", "", "", null);
    }

    @Override
    public List<Transaction> collectWithoutGratuity(long amount, String reference) {
        return createTransaction(Transaction.Type.COLLECT, amount, 0, reference, "", "", "", null);
    }


    /**
     * The list is pre-filled with the request transaction, so if the backend throws, callers still
     * get that transaction with its error fields set.
     */
    private List<Transaction> runWithActivity(Transaction transaction) {
        transaction.date = new Date();

        TransactionActivity[] transactionDialog = new TransactionActivity[1];

        List<Transaction> result = new ArrayList<>();
        result.add(transaction);

        backend.execute(() -> {
            runTransaction(transactionDialog, transaction, result);
        });

        return result;
    }

    /**
     * CANCELLED shows only the errorTitle text. REJECTED appends resultText. FAILED prefers a
     * non-blank error over resultText. Any other result, such as SUCCESS, runs action at once
     * without a dialog.
     */
    private void showResultDialog(Transaction transaction, Runnable action) {
        // A current activity is needed for its theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this.context, UiThread.currentActivity().getTheme());
        String message;

        if (transaction.result == Transaction.Result.CANCELLED) {
            Dialogs.showInfo(themedContext, AppStrings.get(StringIds.errorTitle), action);
        } else if (transaction.result == Transaction.Result.REJECTED) {
            message = transaction.resultText != null ? transaction.resultText : "";
            if (message.length() > 0) message = ":\n\n" + message;
            Dialogs.showInfo(themedContext, AppStrings.get(StringIds.confirmLabel) + message, action);
        } else if (transaction.result == Transaction.Result.FAILED) {
            message = !StringUtils3.isBlank(transaction.error) ? transaction.error : (transaction.resultText != null ? transaction.resultText : "");
            if (message.length() > 0) message = ":\n\n" + message;
            Dialogs.showError(themedContext, AppStrings.get(StringIds.appName) + message, action);
        } else {
            if (action != null) action.run();
        }
    }

    /**
     * Runs on the UI thread once the activity exists. Cancelling it calls backend.cancel, and the
     * release lets runTransaction move on.
     */
    private void configureActivity(TransactionActivity[] transactionActivity, Transaction transaction, Semaphore semaphore, TransactionActivity newDialog) {
        transactionActivity[0] = newDialog;
        transactionActivity[0].setAmount(transaction.amount);
        transactionActivity[0].setCancelAction(() -> {
            resetBackend();
        });
        semaphore.release();
    }


    /**
     * Runs on the backend's executor, never on the UI thread, because it blocks on the semaphore
     * three times.
     */
    private void runTransaction(TransactionActivity[] transactionActivity, Transaction transaction, List<Transaction> result) {

        Semaphore semaphore = new Semaphore(0);

        // Wait until the transaction activity has been launched and configured
        UiThread.post(() -> showTransactionActivity(transactionActivity, transaction, semaphore));
        try {
            semaphore.acquire();
        } catch(InterruptedException e) {
            throw new RuntimeException(e);
        }

        // The backend receives the activity and becomes its result listener before
        // prepareTransaction runs.
        backend.setActivity(transactionActivity[0]);
        transactionActivity[0].setResultListener(backend);

        try {
            backend.prepareTransaction(transaction);

            // Each backend state change is forwarded to the activity's display.
            List<Transaction> resolved = backend.performTransaction(transaction, (state) -> forwardState(transactionActivity, state));
            // The list is replaced only on success. On an exception it still holds the original
            // transaction, which the catch block mutates.
            result.clear();
            result.addAll(resolved);
        } catch (Exception e) {
            Logger2.error("Error realizando transaccion", e);

            // Other exceptions are wrapped so that error type and result come from
            // CardReaderError. Their text uses toString, which includes the exception class name.
            CardReaderError exceptionError;
            String exceptionStr;
            if (e instanceof CardReaderError) {
                exceptionError = (CardReaderError) e;
                exceptionStr = StringUtils2.defaultString(exceptionError.getMessage(), "");
            } else {
                exceptionError = new CardReaderError(e);
                exceptionStr = StringUtils2.defaultString(e.toString(), "");
            }
            transaction.error = exceptionStr;
            transaction.errorType = exceptionError.getType();
            transaction.result = exceptionError.getTransactionResult();
            transaction.resultText = exceptionStr;
        }

        for(Transaction it : result) {
            // For every transaction, receipt printing is left to the app except on DOJO_PAC
            // backends, and the receipt template is cleared.
            it.appShouldPrintReceipt = !backend.getType().equals(BackendType.DOJO_PAC);
            it.appReceiptTemplate = "";
        }

        Logger2.info("Recuperando foco");
        // The first acquire consumed the earlier permit, so the same semaphore can be reused to
        // wait until the activity is visible.
        transactionActivity[0].runWhenVisible(() -> releaseSemaphore(semaphore));
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // The backend is detached before the activity is finished, so it no longer refers to a
        // closing screen.
        backend.setActivity(null);

        UiThread.runOnUiThread(() -> finishActivity(transactionActivity));

        // Show the result of the first unsuccessful transaction and wait for it to be dismissed
        for(Transaction it : result) {
            if (it.result != Transaction.Result.SUCCESS) {
                // Only the first unsuccessful transaction gets a dialog. Its dismissal action
                // releases the semaphore that this thread then waits on.
                UiThread.runOnUiThread(() -> showResultAndRelease(it, semaphore));
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                }
                break;
            }
        }
    }

    /**
     * collect paths pass "" and null for the refund fields. The result is preset to FAILED, so a
     * transaction the backend never updates reads as failed.
     */
    private List<Transaction> createTransaction(Transaction.Type type, long amount, long gratuity, String reference, String refundBackendTransactionId, String refundBackendTransactionRrn, String refundAuthorizationCode, Date refundBackendDate) {

        // Blocking here on the main thread would stall the UI posts that runTransaction waits for.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) throw new IllegalStateException("Must not run in main thread");

        Transaction transaction = new Transaction();

        transaction.type = type;
        transaction.reference = StringUtils2.defaultString(reference, "");

        transaction.amount = amount;
        transaction.amountGratuity = gratuity;

        transaction.refundBackendTransactionId = refundBackendTransactionId;
        transaction.refundBackendTransactionRrn = refundBackendTransactionRrn;
        transaction.refundAuthorizationCode = refundAuthorizationCode;
        transaction.refundBackendDate = refundBackendDate;

        transaction.result = Transaction.Result.FAILED;

        transaction.backendType = backend.getType().name();
        transaction.backendTypeLabel = backend.getType().getLabel();

        return runWithActivity(transaction);


    }

    @Override
    public List<Transaction> checkTransactionResolution(Transaction transaction) {
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) throw new IllegalStateException("Must not run in main thread");

        // result[0] stays null unless backend.execute has run fetchResolution before returning.
        List<Transaction>[] result = new List[1];

        backend.execute(() -> {
            fetchResolution(result, transaction);
        });

        return result[0];
    }

    /**
     * For the ECOPAYNET family the reference starts with up to three characters of tpvIdentifier
     * plus "_", so "CAJA1" gives "CAJ_". LOOMIS_WEBLINK with a positive id 42 adds "42X". Then
     * come the 17-digit timestamp and six random digits. ARTEMIS is cut to 20 characters, which
     * keeps the timestamp and the first three random digits.
     */
    public String buildReference(Integer transactionId, String tpvIdentifier) {
        String reference = "";

        if (backend.getType() == BackendType.ECOPAYNET || backend.getType() == BackendType.ECOA10 || backend.getType() == BackendType.ECOPAYNET_LEGACY_WINDOWS) {
            if (tpvIdentifier == null) tpvIdentifier = "";
            if (tpvIdentifier.length() > 3) tpvIdentifier = tpvIdentifier.substring(0, 3);
            if (tpvIdentifier.length() > 0) {
                reference = tpvIdentifier + "_";
            }
        }

        if (backend.getType() == BackendType.LOOMIS_WEBLINK && transactionId != null && transactionId > 0) {
            reference += transactionId;
            reference += "X";
        }
        reference += referenceFormat.format(new Date());
        // Each digit comes from a fresh Random in the range 0-9.
        reference += new Random().nextInt(10);
        reference += new Random().nextInt(10);
        reference += new Random().nextInt(10);
        reference += new Random().nextInt(10);
        reference += new Random().nextInt(10);
        reference += new Random().nextInt(10);

        if (backend.getType() == BackendType.ARTEMIS && reference.length() > 20) reference = reference.substring(0, 20);
        return reference;
    }

    private void fetchResolution(List<Transaction>[] result, Transaction transaction) {
        result[0] = backend.checkResolution(transaction);
    }

    private void resetBackend() {
        backend.cancel();
    }

    /**
     * Posted to the UI thread by runTransaction. The launch callback configures the new activity
     * and releases the waiting thread.
     */
    private void showTransactionActivity(TransactionActivity[] transactionActivity, Transaction transaction, Semaphore semaphore) {
        TransactionActivity.launch(context, newActivity -> configureActivity(transactionActivity, transaction, semaphore, newActivity));
    }

    private static void forwardState(TransactionActivity[] transactionActivity, ReaderState state) {
        transactionActivity[0].setState(state);
    }

    private static void releaseSemaphore(Semaphore semaphore) {
        semaphore.release();
    }

    private static void finishActivity(TransactionActivity[] transactionActivity) {
        transactionActivity[0].finish();
    }

    private static void signalCompletion(Semaphore semaphore) {
        semaphore.release();
    }

    private void showResultAndRelease(Transaction transaction, Semaphore semaphore) {
        showResultDialog(transaction, () -> signalCompletion(semaphore));
    }

    /**
     * Answered locally from the backend type, with no IPC.
     */
    @Override
    public String getBackendTypeId() {
        return backend.getType().getId();
    }
}
