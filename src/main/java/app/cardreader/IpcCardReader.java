/*
 * Talks to an external card reader module by sending Intents to a fixed component in another
 * package. The Intent goes either to a service, carrying a result receiver, or through a
 * ShimActivity using startActivityForResult. sendIntent posts the dispatch to the main looper and
 * blocks the caller on a semaphore until a result bundle or an error is stored, so every public
 * call must run off the main thread. collect and checkTransactionResolution first make a separate
 * getApiVersion round trip, whose answer picks list or single-transaction replies and whether
 * gratuity is sent. In both collect methods, IPC failures are turned into a synthetic failed
 * Transaction.
 */
package app.cardreader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderIpcError;
import com.bratatix.sofydataf.services.CardReaderServiceResultReceiver;

import util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.time.FastDateFormat;

import fenmerex.android.activities.ShimActivity;

public class IpcCardReader implements CardReaderClient {

    /**
     * apiKey is attached to every request in sendIntent; context is used to start the service or
     * the shim activity.
     */
    public IpcCardReader(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    /**
     * Runs through the shim activity (asService false). If the version query fails it returns -1,
     * which selects the oldest path: no gratuity extra and a single-Transaction reply.
     */
    @Override
    public List<Transaction> collect(long amount, long gratuity, String tpvIdentifier) {

        Intent intent = new Intent();
        intent.putExtra("method", "collect");
        intent.putExtra("amount", amount);
        int apiVersion = getApiVersion();
        if (apiVersion >= 4) intent.putExtra("amountGratuity", gratuity);
        intent.putExtra("reference", tpvIdentifier);

        List<Transaction> transactionList;
        try {
            // API version 2 and later reply with a parcelable list under "result"; older modules
            // reply with one Transaction.
            if (apiVersion >= 2) transactionList = sendIntentForList(intent, false);
            else transactionList = Arrays.asList(sendIntentForTransaction(intent, false));
        } catch(CardReaderIpcError e) {
            // Failures become a single transaction carrying the amount and reference, so callers
            // always receive a list.
            transactionList = Arrays.asList(buildErrorTransaction(e, Transaction.Type.COLLECT, amount, tpvIdentifier));
        }
        // Older modules do not know about gratuity, so keep the requested one
        if (apiVersion < 4 && transactionList.size() == 1 && transactionList.get(0).amountGratuity == 0) {
            transactionList.get(0).amountGratuity = gratuity;
        }
        return transactionList;
    }

    /**
     * Same request as collect without the gratuity extra, and without patching gratuity into the
     * reply.
     */
    @Override
    public List<Transaction> collectWithoutGratuity(long amount, String tpvIdentifier) {
        Intent intent = new Intent();
        intent.putExtra("method", "collect");
        intent.putExtra("amount", amount);
        intent.putExtra("reference", tpvIdentifier);
        try {
            if (getApiVersion() >= 2) return sendIntentForList(intent, false);
            else return Arrays.asList(sendIntentForTransaction(intent, false));
        } catch(CardReaderIpcError e) {
            return Arrays.asList(buildErrorTransaction(e, Transaction.Type.COLLECT, amount, tpvIdentifier));
        }
    }

    /**
     * Uses the service route. A CardReaderIpcError is not caught here and reaches the caller; the
     * result is null if the bundle lacks a "result" string.
     */
    @Override
    public String getBackendTypeId() {
        Intent intent = new Intent();
        intent.putExtra("method", "getBackendTypeName");
        Bundle result = sendIntent(intent, true);
        return result.getString("result");
    }

    /**
     * Uses the service route and, unlike collect, lets CardReaderIpcError propagate. This costs
     * two IPC round trips: one for the version and one for the check.
     */
    @Override
    public List<Transaction> checkTransactionResolution(Transaction transaction) {
        Intent intent = new Intent();
        intent.putExtra("method", "checkTransactionResolution");
        intent.putExtra("transaction", transaction);
        if (getApiVersion() >= 2) return sendIntentForList(intent, true);
        else return Arrays.asList(sendIntentForTransaction(intent, true));
    }

    /**
     * -1 signals that the version query failed. Callers compare against 2 and 4, so -1 selects the
     * oldest behaviour.
     */
    public int getApiVersion() {
        try {
            Intent intent = new Intent();
            intent.putExtra("method", "getApiVersion");
            Bundle result = sendIntent(intent, true);
            return result.getInt("result");
        } catch(CardReaderIpcError e) {
            return -1;
        }

    }

    /**
     * The result code is ignored. A null bundle leaves the holder empty, and sendIntent then
     * throws the unknown-error CardReaderIpcError.
     */
    private static void storeResultBundle(Bundle[] resultHolder, Semaphore semaphore, int code, Bundle bundle) {
        resultHolder[0] = bundle;
        semaphore.release();
    }

    private static void handleActivityResult(Bundle[] resultHolder, Semaphore semaphore, ShimActivity activity, int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED and RESULT_OK replies keep their extras. With any other code the
        // holder stays null, and sendIntent throws.
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
            if (data != null) resultHolder[0] = data.getExtras();
        }
        semaphore.release();
        activity.finish();
    }

    private static void launchShimActivity(Bundle[] resultHolder, Semaphore semaphore, Intent intent, CardReaderIpcError[] errorHolder, ShimActivity activity) {
        // The listener is installed before the activity is started, so a reply can't arrive before
        // it is registered.
        activity.setResultListener((requestCode, resultCode, data) -> {
            handleActivityResult(resultHolder, semaphore, activity, requestCode, resultCode, data);
        });
        try {
            activity.startActivityForResult(intent, 0);
        } catch(Exception e) {
            // Releasing here lets the blocked sender wake and throw this error instead of waiting.
            errorHolder[0] = new CardReaderIpcError("Error starting card reader module activity", e);
            semaphore.release();
        }
    }

    /**
     * Runs on the main thread. Each failure branch stores an error and then releases the
     * semaphore, so the waiting thread sees errorHolder filled.
     */
    private void dispatchIntent(boolean asService, Intent intent, Bundle[] resultHolder, Semaphore semaphore, CardReaderIpcError[] errorHolder) {
        try {
            if (asService) {
                intent.putExtra("resultReceiver", new CardReaderServiceResultReceiver((code, bundle) -> {
                    storeResultBundle(resultHolder, semaphore, code, bundle);
                }));
                try {
                    ComponentName componentName;
                    // From Android O on, startForegroundService is used to start the service
                    // instead of startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        componentName = context.startForegroundService(intent);
                    } else {
                        componentName = context.startService(intent);
                    }
                    // A null ComponentName means no matching service was found. Wrapping an
                    // ActivityNotFoundException as the cause makes buildErrorTransaction report
                    // APK_NOT_INSTALLED.
                    if (componentName == null) {
                        errorHolder[0] = new CardReaderIpcError("Card reader module service not installed", new ActivityNotFoundException());
                        semaphore.release();
                    }
                } catch(Exception e) {
                    errorHolder[0] = new CardReaderIpcError("Error starting card reader module service", e);
                    semaphore.release();
                }
            } else {
                ShimActivity.launch(context, activity -> {
                    launchShimActivity(resultHolder, semaphore, intent, errorHolder, activity);
                });
            }
        } catch(Exception e) {
            errorHolder[0] = new CardReaderIpcError(e.toString(), e);
            semaphore.release();
        }
    }

    private Bundle sendIntent(Intent intent, boolean asService) {

        // The dispatch is posted to the main looper and the caller then blocks on the semaphore.
        // Called from the main thread, the posted work could never run.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) throw new IllegalStateException("Cannot be called from main thread");

        if (asService) {
            intent.setComponent(new ComponentName("com.bratatix.sofydataf", "com.bratatix.sofydataf.services.IntentDispatcherService"));
        } else {
            intent.setComponent(new ComponentName("com.bratatix.sofydataf", "com.bratatix.sofydataf.activities.IntentDispatcherActivity"));
        }
        // Zero permits: acquire blocks until exactly one callback path releases.
        Semaphore semaphore = new Semaphore(0);
        // One-element arrays let the lambdas running on the main thread hand the bundle or error
        // back to this thread.
        Bundle[] resultHolder = new Bundle[1];
        CardReaderIpcError[] errorHolder = new CardReaderIpcError[1];

        intent.putExtra("apiKey", this.apiKey);
        intent.putExtra("service", "CardReaderService");

        new Handler(Looper.getMainLooper()).post(() -> dispatchIntent(asService, intent, resultHolder, semaphore, errorHolder));
        try {
            semaphore.acquire();
            // A stored bundle wins over any stored error; the error is thrown only when no bundle
            // arrived.
            if (resultHolder[0] == null) {
                if (errorHolder[0] == null) throw new CardReaderIpcError("Unknown error reading back result from card reader module");
                throw errorHolder[0];
            }
            // Setting this class loader lets the parcelable Transaction values in the bundle be
            // unmarshalled.
            resultHolder[0].setClassLoader(getClass().getClassLoader());
            return resultHolder[0];
        } catch(InterruptedException e) {
            // The interrupt flag is restored before the IPC error is thrown, so callers can still
            // see the interruption.
            Thread.currentThread().interrupt();
            throw new CardReaderIpcError("Thread interrupted while waiting for result from card reader module");
        }
    }

    private List<Transaction> sendIntentForList(Intent intent, boolean asService) {
        Bundle result = sendIntent(intent, asService);
        // This is null if the key is missing or holds another type, and that case is reported as
        // an IPC error.
        ArrayList<Transaction> transactions = result.getParcelableArrayList("result");
        if (transactions == null) throw new CardReaderIpcError("Null result reading back result from card reader module");
        return transactions;
    }

    private Transaction sendIntentForTransaction(Intent intent, boolean asService) {
        Bundle result = sendIntent(intent, asService);
        Transaction transaction = result.getParcelable("result");
        if (transaction == null) throw new CardReaderIpcError("Null result reading back result from card reader module");
        return transaction;
    }

    /**
     * The transaction result is taken from the error, falling back to FAILED. Receipt printing is
     * requested. The error message defaults to "" when the exception has none.
     */
    private Transaction buildErrorTransaction(CardReaderIpcError e, Transaction.Type type, long amount, String reference) {
        Transaction transaction = new Transaction();

        transaction.date = new Date();
        transaction.type = type;
        transaction.result = e.getTransactionResult();
        if (transaction.result == null) transaction.result = Transaction.Result.FAILED;
        transaction.error = StringUtils2.defaultString(e.getMessage(), "");
        transaction.errorType = CardReaderErrorType.IPC_ERROR;
        // dispatchIntent sets this cause when the service component is not found.
        if (e.getCause() instanceof ActivityNotFoundException) {
            transaction.errorType = CardReaderErrorType.APK_NOT_INSTALLED;
        }

        transaction.amount = amount;
        transaction.reference = reference;

        transaction.appShouldPrintReceipt = true;

        return transaction;
    }

    private Context context;
    private String apiKey;

    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
}
