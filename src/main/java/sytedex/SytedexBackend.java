/*
 * Drives a payment card reader through its local HTTP JSON API to run a sale or a refund, and
 * turns the reader's answer into the app's Transaction. The constructor builds a Retrofit client.
 * performTransaction then starts the operation, polls its status while reporting ReaderState
 * changes to the listener, and fetches the final result with up to five attempts before mapping
 * its fields onto the transaction. cancel() only sets a volatile flag, which the polling loop
 * reads before sending the cancel request itself. Every typed call passes through checkResponse,
 * which turns transport, HTTP and API-level errors into exceptions.
 */
package sytedex;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.sofydataf.error.ConnectionFailedError;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import logging.Logger3;

import util.IntParser;
import util.ThreadUtils;
import util.StringUtils2;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import okhttp3.logging.HttpLoggingInterceptor.Level;
import okhttp3.logging.HttpLoggingInterceptor;


import app.cardreader.CardReaderBackend;
import app.cardreader.ReaderState;
import app.cardreader.BackendUtils;
import app.cardreader.ReaderStateListener;

import synora.dorrevex.BackendType;
import synora.dorrevex.backends.sytedex.SytedexWebApi;
import synora.dorrevex.backends.sytedex.api.OpType;
import synora.dorrevex.backends.sytedex.api.Request;
import synora.dorrevex.backends.sytedex.api.Response;
import synora.dorrevex.backends.sytedex.api.TransactionPollRequest;
import synora.dorrevex.backends.sytedex.api.TransactionPollResponse;
import synora.dorrevex.backends.sytedex.api.TransactionResult;
import synora.dorrevex.backends.sytedex.api.TransactionResultRequest;
import synora.dorrevex.backends.sytedex.api.TransactionResultResponse;
import synora.dorrevex.backends.sytedex.api.TransactionStartRequest;
import synora.dorrevex.backends.sytedex.api.TransactionStartResponse;

public class SytedexBackend extends CardReaderBackend {
    /**
     * Shared logger named "sytedex". logHttp also writes to it, so the HTTP trace and the
     * backend's own messages end up together.
     */
    public static final Logger3 log = Logger3.getLogger("sytedex");

    /**
     * Retrofit proxy set once in the constructor. Every start, poll, cancel and result request
     * goes through it.
     */
    SytedexWebApi api;

    public SytedexBackend(String URLStr) {
        if (URLStr == null || URLStr.isEmpty())
            URLStr = "127.0.0.1";

        int cardReaderPort;

        if (URLStr.contains(":")) {
            String[] parts = URLStr.split(":", 2);
            URLStr = parts[0];
            cardReaderPort = Integer.parseInt(parts[1]);
        } else {
            cardReaderPort = 8887;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // At BODY level the interceptor passes each request and response line, bodies included, to
        // logHttp.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(SytedexBackend::logHttp);
        interceptor.setLevel(Level.BODY);
        builder.addInterceptor(interceptor);

        api = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl("http://" + URLStr + ":" + cardReaderPort + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SytedexWebApi.class);
    }

    /**
     * Shorthand for checkResponse that treats an error object in the response body as a failure.
     * Every call except cancel uses it.
     */
    private <T extends Response> T execute2(Call<T> t) {
        return checkResponse(t, false);
    }

    /**
     * Runs the call synchronously and checks it in order. An IOException becomes
     * ConnectionFailedError. A non-2xx status or a null body becomes CardReaderError. A non-null
     * body.error becomes CardReaderError built from its code, description and action, unless
     * ignoreErrors is true, in which case the body is returned as is.
     */
    private <T extends Response> T checkResponse(Call<T> t, boolean ignoreErrors) {
        retrofit2.Response<T> resp;
        try {
            resp = t.execute();
        } catch (IOException e) {
            throw new ConnectionFailedError(e);
        }

        if (!resp.isSuccessful()) {
            throw new CardReaderError("HTTP response code is not successful");
        }

        T body = resp.body();
        if (body == null) {
            throw new CardReaderError("HTTP response body is null");
        }

        if (!ignoreErrors && body.error != null) {
            throw new CardReaderError("Error in response: (" + body.error.code + ") " + body.error.description + "\n\n" + body.error.action);
        } else {
            return body;
        }
    }

    @Override
    public List<Transaction> performTransaction(Transaction t, ReaderStateListener stateListener) {
        TransactionStartRequest start = new TransactionStartRequest();

        // COLLECT maps to SALE, while both refund kinds map to REFUND. Any other type throws
        // before any HTTP request is sent.
        if (t.type == Transaction.Type.COLLECT) {
            start.opType = OpType.SALE;
        } else if (t.type == Transaction.Type.REFUND) {
            start.opType = OpType.REFUND;
        } else if (t.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            start.opType = OpType.REFUND;
        } else {
            throw new IllegalArgumentException("Unexpected transaction type");
        }

        start.requestedAmount = t.amount;
        start.transactionReference = t.reference;
        start.createReceipt = true;

        // Only a refund of an earlier transaction carries previousOperationNumber, taken from
        // t.refundBackendTransactionId.
        if (t.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            start.operationDetails = new TransactionStartRequest.OperationDetails();
            start.operationDetails.previousOperationNumber = t.refundBackendTransactionId;
        }

        TransactionStartResponse startResponse = execute2(api.transactionStart(start));
        // The reader can answer the start request without an error object but still refuse to
        // start. Its message is then raised as the error.
        if (!startResponse.info.started) {
            throw new CardReaderError(startResponse.info.message);
        }

        // startTime stays fixed and bounds the 10-second wait for the reader to take up the
        // operation. waitStartTime is reset after every poll that gets past that wait, so the
        // 3-minute limit on failing polls counts from the last useful poll.
        long startTime = System.currentTimeMillis();
        long waitStartTime = System.currentTimeMillis();
        boolean transactionStarted = false;
        boolean cancelSent = false;

        // Clears a cancel left over from before. Any cancel pressed from here on applies to this
        // transaction.
        onPollingStarted();

        while (true) {
            TransactionPollResponse pollResponse;

            try {
                TransactionPollRequest pollRequest = new TransactionPollRequest();
                pollResponse = execute2(api.transactionPoll(pollRequest));
            } catch (CardReaderError cardReaderError) {
                long now = System.currentTimeMillis();
                long maxWaitTime = 3 * 60 * 1000; // 3 minutes

                if (now > waitStartTime + maxWaitTime) {
                    // no se ha podido conectar con el lector de tarjetas en unos minutos
                    break;
                }

                // retry
                continue;
            }

            // Until the reader reports this operation, status "none" with no result means it has
            // not taken it up yet. After 10 seconds from the start the loop gives up and still
            // asks for a result. These continues also skip the sleep, so polls follow each other
            // at once.
            if (!transactionStarted && pollResponse.info.transactionStatus.equals("none") && pollResponse.result == null) {
                // notify that we're waiting for a transaction on the card reader
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.UNKNOWN);

                // give up if no transaction has started on the card reader within 10 seconds
                if (System.currentTimeMillis() > startTime + 10 * 1000) {
                    break;
                } else {
                    continue;
                }
            }

            waitStartTime = System.currentTimeMillis();

            // Each check from here down to the result check ends polling and moves on to fetching
            // the result. The stopping cases are cancelling, "none" once the operation has been
            // seen, finished, processing with opType NONE, and any poll that already carries a
            // result.
            if (pollResponse.info.transactionStatus.equals("cancelling")) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.CANCELLING_TRANSACTION);
                break;
            }

            if (pollResponse.info.transactionStatus.equals("none") && pollResponse.result == null) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.UNKNOWN);
                break;
            }

            if (pollResponse.info.transactionStatus.equals("finished")) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.PROCESSING_TRANSACTION);
                break;
            }

            if (pollResponse.info.transactionStatus.equals("processing") && pollResponse.info.opType.equals(OpType.NONE)) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.PROCESSING_TRANSACTION);
                break;
            }

            if (pollResponse.result != null) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.PROCESSING_TRANSACTION);
                break;
            }

            // These two checks stop the loop from following a different operation than the one
            // started. Amounts are divided by 100 only for the message, so 1250 prints as 12.50.
            if (!pollResponse.info.opType.equals(start.opType)) {
                throw new CardReaderError(String.format(Locale.US, "In progress transaction operation type (%s) does not match request (%s)", pollResponse.info.opType, start.opType));
            }

            if (!(pollResponse.info.requestedAmount == start.requestedAmount)) {
                throw new CardReaderError(String.format(Locale.US, "In progress transaction amount (%.2f) does not match request (%.2f)", pollResponse.info.requestedAmount / 100d, start.requestedAmount / 100d));
            }

            // Set only after type and amount match. Later "none" polls are then taken as the end
            // of the operation instead of a reader that has not started.
            transactionStarted = true;

            if (pollResponse.info.transactionStatus.equals("processing")) {
                if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.PROCESSING_TRANSACTION);
            } else if (pollResponse.info.transactionStatus.equals("waitingForUser")) {
                // Maps the card status to a listener state. enterPIN and invalidPIN both map to
                // WAITING_FOR_PIN.
                if (pollResponse.info.cardStatus.equals("waitingForCard")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_CARD_INSERTION);
                } else if (pollResponse.info.cardStatus.equals("removeCard")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_CARD_REMOVAL);
                } else if (pollResponse.info.cardStatus.equals("enterPIN")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_PIN);
                } else if (pollResponse.info.cardStatus.equals("invalidPIN")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_PIN);
                } else if (pollResponse.info.cardStatus.equals("signatureRequest")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_SIGNATURE);
                } else if (pollResponse.info.cardStatus.equals("reading")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.READING_CARD);
                } else if (pollResponse.info.cardStatus.equals("mobileInstructions")) {
                    if (!cancelSent && stateListener != null) stateListener.onStateChanged(ReaderState.WAITING_FOR_CUSTOMER_DEVICE_APPROVAL);
                } else {
                    if (stateListener != null) stateListener.onStateChanged(ReaderState.UNKNOWN);
                }
            }

            // The flag is not cleared here, so the cancel request is sent again on each pass until
            // polling ends. Errors from it are ignored because the result fetch decides the
            // outcome. Once cancelSent is set, the branches guarded by !cancelSent no longer
            // change the listener state.
            if (isCancelRequested()) {
                if (stateListener != null) stateListener.onStateChanged(ReaderState.CANCELLING_TRANSACTION);

                try {
                    Request c = new Request();
                    checkResponse(api.cancel(c), true);
                } catch (CardReaderError ignored) {
                }
                cancelSent = true;
            }

            // 250 ms between polls once the operation is running.
            ThreadUtils.sleep(250L);
        }

        int numAttempts;
        TransactionResult result = null;

        // Reads the raw ResponseBody instead of a typed response so the JSON text can be kept in
        // t.backendRawData. Only an error code of "userError" (any case) waits 1 second and tries
        // again. After five such answers, result is still null and the error below is thrown.
        for (numAttempts = 0; numAttempts < 5; numAttempts++) {
            try {
                TransactionResultRequest c = new TransactionResultRequest();
                retrofit2.Response<ResponseBody> resp = api.transactionResult(c).execute();
                if (resp.isSuccessful()) {
                    ResponseBody body = resp.body();
                    if (body == null) {
                        throw new CardReaderError("Se ha recibido una respuesta HTTP satisfactoria del servidor pero el cuerpo de la respuesta es nulo");
                    }

                    // Stores the raw JSON on the transaction before parsing, so it is kept even if
                    // Gson fails.
                    String raw = t.backendRawData = body.string();
                    TransactionResultResponse response = new Gson().fromJson(raw, TransactionResultResponse.class);
                    result = response.result;
                    break;
                } else {
                    ResponseBody body = resp.errorBody();
                    String errorRaw = body != null ? body.string() : null;
                    if (errorRaw != null) {
                        // Any failure while reading the error JSON is ignored. The request then
                        // falls through to storing the raw error text and throwing.
                        try {
                            Gson mapper = new Gson();
                            JsonElement secondRawJson = mapper.fromJson(errorRaw, JsonElement.class);
                            String code = secondRawJson.getAsJsonObject().get("error").getAsJsonObject().get("code").getAsString();
                            if (code.equalsIgnoreCase("userError")) {
                                ThreadUtils.sleep(1000L);
                                continue;
                            }
                        } catch (Exception ignored) {}
                    }

                    t.backendRawData = errorRaw;
                    throw new CardReaderError("HTTP response code is not successful");
                }
            } catch (IOException e) {
                throw new CardReaderError(e);
            }
        }

        if (result == null) {
            throw new CardReaderError("No transaction result received from card reader");
        }

        // A failed result with opType NONE counts as CANCELLED if this call sent a cancel, and as
        // FAILED with the reader's text otherwise. No type or amount check applies in this case.
        if (result.opType == OpType.NONE && result.failed) {
            if (cancelSent) {
                t.result = Transaction.Result.CANCELLED;
                return Arrays.asList(t);
            } else {
                t.result = Transaction.Result.FAILED;
                t.resultText = StringUtils2.defaultIfNull(result.resultText, "");
                return Arrays.asList(t);
            }
        } else if (!result.opType.equals(start.opType)) {
            throw new CardReaderError(String.format(Locale.US, "Transaction result operation type (%s) does not match request (%s)", result.opType, start.opType));
        } else if (!(result.requestedAmount == start.requestedAmount)) {
            throw new CardReaderError(String.format(Locale.US, "Transaction result amount (%.2f) does not match request (%.2f)", result.requestedAmount / 100d, start.requestedAmount / 100d));
        } else {
            // Missing text fields become empty strings, so the transaction's string fields are
            // never set to null here.
            t.terminalId = StringUtils2.defaultIfNull(result.tcod, "");
            t.merchantCode = StringUtils2.defaultIfNull(result.commerceCode, "");
            t.merchantDataText = BackendUtils.normalizeNewlines(StringUtils2.defaultIfNull(result.commerceText, ""));
            t.authorizationMode = Transaction.AuthorizationMode.UNKNOWN;

            // Only "none" and "online" are recognised. Any other value leaves the mode UNKNOWN.
            if (result.authorisationMode.equalsIgnoreCase("none"))
                t.authorizationMode = Transaction.AuthorizationMode.NONE;
            else if (result.authorisationMode.equalsIgnoreCase("online"))
                t.authorizationMode = Transaction.AuthorizationMode.ONLINE;

            t.authorizationCode = result.authorisationCode;
            t.verificationMode = Transaction.VerificationMode.UNKNOWN;

            if (result.verificationMode.equalsIgnoreCase("none"))
                t.verificationMode = Transaction.VerificationMode.NONE;
            else if (result.verificationMode.equalsIgnoreCase("pin"))
                t.verificationMode = Transaction.VerificationMode.PIN;
            else if (result.verificationMode.equalsIgnoreCase("device"))
                t.verificationMode = Transaction.VerificationMode.DEVICE;
            else if (result.verificationMode.equalsIgnoreCase("signature"))
                t.verificationMode = Transaction.VerificationMode.SIGNATURE;

            t.processorName = StringUtils2.defaultIfNull(result.processorTextValue, "");
            // The commission arrives as text and is parsed to a long, with 0 passed as the
            // default.
            t.transactionFee = IntParser.parseLong(result.operationCommission, 0L);
            t.cardAuthorizationResponseCode = StringUtils2.defaultIfNull(result.emvArc, "");
            t.cardEntryType = Transaction.CardEntryType.UNKNOWN;

            if (result.cardInformation != null) {
                // The comparisons are independent, but the values differ, so at most one matches.
                // "manual" maps to NONE just as "none" does. An unrecognised or null value leaves
                // UNKNOWN.
                if (result.cardInformation.dataEntryLetter != null) {
                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("none"))
                        t.cardEntryType = Transaction.CardEntryType.NONE;

                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("unknown_entry"))
                        t.cardEntryType = Transaction.CardEntryType.UNKNOWN;

                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("chip"))
                        t.cardEntryType = Transaction.CardEntryType.CHIP;

                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("stripe"))
                        t.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;

                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("contactless"))
                        t.cardEntryType = Transaction.CardEntryType.CONTACTLESS;

                    if (result.cardInformation.dataEntryLetter.equalsIgnoreCase("manual"))
                        t.cardEntryType = Transaction.CardEntryType.NONE;
                }

                t.cardApplicationId = StringUtils2.defaultIfNull(result.cardInformation.emvApplicationID, "");
                t.cardApplicationLabel = StringUtils2.defaultIfNull(result.cardInformation.emvApplicationLabel, "");
                t.cardBin = StringUtils2.defaultIfNull(result.cardInformation.bin, "");
                t.cardPanMasked = BackendUtils.maskCardNumber(StringUtils2.defaultIfNull(result.cardInformation.hiddenCardNumber, ""));
            }

            t.usesDcc = StringUtils2.defaultIfNull(result.isDCC, false);
            t.dccText = BackendUtils.normalizeNewlines(StringUtils2.defaultIfNull(result.dccText, ""));
            // Order matters. The reader's needsSignature is forced to true for signature
            // verification, and then forced to false if signature data was already captured. For
            // example, SIGNATURE verification with non-empty signatureData ends up false.
            t.requiresSignature = result.needsSignature;

            if (t.verificationMode == Transaction.VerificationMode.SIGNATURE)
                t.requiresSignature = true;

            if (result.signatureData != null && result.signatureData.length() > 0)
                t.requiresSignature = false;

            t.backendDate = result.timestamp.toDate();
            t.backendTransactionId = StringUtils2.defaultIfNull(result.sytedexOperationNumber, "");
            // Both receipts start from the shared receiptText. Non-empty dedicated merchant or
            // client receipts then replace them, and those are not newline-normalised.
            t.backendCustomerReceipt = BackendUtils.normalizeNewlines(StringUtils2.defaultIfNull(result.receiptText, ""));
            t.backendMerchantReceipt = BackendUtils.normalizeNewlines(StringUtils2.defaultIfNull(result.receiptText, ""));

            if (result.receipts != null) {
                if (result.receipts.merchantReceipt != null && result.receipts.merchantReceipt.length() > 0)
                    t.backendMerchantReceipt = result.receipts.merchantReceipt;
                if (result.receipts.clientReceipt != null && result.receipts.clientReceipt.length() > 0)
                    t.backendCustomerReceipt = result.receipts.clientReceipt;
            }

            // approved gives SUCCESS, and not approved and not failed gives REJECTED. A failure is
            // FAILED unless its text equals that exact cancel message (ignoring case), which makes
            // it CANCELLED.
            if (result.approved) {
                t.result = Transaction.Result.SUCCESS;
                t.resultText = StringUtils2.defaultIfNull(result.resultText, "");
            } else if (!result.failed) {
                t.result = Transaction.Result.REJECTED;
                t.resultText = StringUtils2.defaultIfNull(result.resultText, "");
            } else {
                t.result = Transaction.Result.FAILED;
                t.resultText = StringUtils2.defaultIfNull(result.resultText, "");
                if (t.resultText.equalsIgnoreCase("Operacion Cancelada (Code = 2)"))
                    t.result = Transaction.Result.CANCELLED;
            }

            return Arrays.asList(t);
        }
    }

    /**
     * Volatile so that a write from cancel() on another thread is seen by the polling loop on its
     * next pass.
     */
    private volatile boolean cancelRequested;

    /** The cancel button of the transaction screen: the poll loop sends the cancel to the reader. */
    @Override
    public void cancel() {
        cancelRequested = true;
    }

    /** A cancel left over from an earlier transaction does not apply to the one now polled. */
    private void onPollingStarted() {
        cancelRequested = false;
    }

    private boolean isCancelRequested() {
        return cancelRequested;
    }

    @Override
    public BackendType getType() {
        return BackendType.SYTEDEX;
    }

    /**
     * Receives each line from the HTTP logging interceptor and writes it at info level with an
     * "HTTP: " prefix.
     */
    private static void logHttp(String msg) {
        log.info("HTTP: " + msg);
    }
}
