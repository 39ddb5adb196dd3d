/*
 * Connects the card-reader abstraction to a payment terminal's HTTPS JSON API through a Retrofit
 * proxy. The constructor builds the OkHttp client (auth header, body logging, TLS setup, timeouts)
 * and the proxy once. performTransaction first makes sure the Transaction has a backend ID via
 * createBackendTransaction. It then sends a payment or refund, appends the raw reply to
 * backendRawData and lets applyPaymentResponse copy the result and card details into the same
 * Transaction object. When an I/O failure is not a connection error, checkResolution fetches the
 * transaction by ID and runs the same parser, so the Transaction passed in is the shared state
 * every method mutates in place.
 */
package oblarix;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.sofydataf.error.ConnectionFailedError;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import util.IntParser;
import util.StringUtils3;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.ui2.Logger2;

import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.Gson;

import okhttp3.logging.HttpLoggingInterceptor;

import app.cardreader.BackendUtils;
import app.cardreader.CardReaderBackend;
import app.cardreader.ReaderStateListener;

import tls.SslSocketFactoryWrapper;

import tls.TrustAllTrustManager;

import synora.dorrevex.BackendType;
import synora.dorrevex.backends.oblarix.agnostic.OblarixAgnosticApi;
import synora.dorrevex.backends.oblarix.agnostic.api.CreateTransactionResponse;
import synora.dorrevex.backends.oblarix.agnostic.api.GetTransactionRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.PaymentRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.PaymentResponse;
import synora.dorrevex.backends.oblarix.agnostic.api.RefundRequest;

public class OblarixBackend extends CardReaderBackend {

    // Timestamp format of transactionData.transactionDate
    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");

    /**
     * Built once in the constructor; every call on it uses execute(), so each backend method
     * blocks its calling thread until the reply or a timeout.
     */
    OblarixAgnosticApi api;

    public OblarixBackend(String host) {
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1";
        }

        int port;
        if (!host.contains(":")) {
            port = 3000;
        } else {
            // Limit 2 keeps everything after the first colon as port text, so "a:b:c" yields port
            // text "b:c", which then fails to parse.
            String[] parts = host.split(":", 2);
            host = parts[0];
            port = Integer.parseInt(parts[1]);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each HTTP log line goes through logMessage, which writes it at debug level with an
        // "OBLARIX: " prefix.
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor((message) -> {
            OblarixBackend.logMessage(message);
        });
        // load an authentication header
        builder.addInterceptor(new AuthHeaderInterceptor(this));
        // load a HTTP body logger
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added, so the logger sees the request after the auth
        // interceptor has set X-ApiKey; at BODY level the logged request and response include
        // headers and full bodies.
        builder.addInterceptor(loggingInterceptor);

        // Trust all certificates
        this.configureTls(host, builder);

        // set timeouts
        TimeUnit timeoutUnit = TimeUnit.MILLISECONDS;
        // Connect gives up after 10 s; reads and writes allow 100 s each. A slow terminal reply
        // therefore ends as an IOException that reaches the catch in performTransaction or
        // checkResolution.
        builder.connectTimeout(10000L, timeoutUnit);
        builder.readTimeout(100000L, timeoutUnit);
        builder.writeTimeout(100000L, timeoutUnit);

        // Initialize dorrevex API
        this.api = (new Retrofit.Builder()).client(builder.build()).baseUrl("https://" + host + ":" + port + "/").addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(OblarixAgnosticApi.class);
    }

    /**
     * Creates an SSLContext whose only trust manager is a TrustAllTrustManager and installs its
     * socket factory, wrapped in SslSocketFactoryWrapper, together with TrustAllHostnameVerifier.
     * Both checked JCA exceptions are rethrown as RuntimeException, so a failure here aborts
     * construction.
     */
    private void configureTls(String host, OkHttpClient.Builder builder) {
        TrustAllTrustManager trustManager = new TrustAllTrustManager(this);

        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        try {
            TrustManager[] managers = new TrustManager[]{trustManager};
            SecureRandom secureRandom = new SecureRandom();
            // Null key managers mean the client presents no certificate of its own; the
            // SecureRandom seeds handshake randomness.
            sslContext.init(null, managers, secureRandom);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        }

        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        SslSocketFactoryWrapper factoryWrapper = new SslSocketFactoryWrapper(socketFactory);
        // OkHttp takes the trust manager alongside the factory, and it must be the same one the
        // context was initialised with above.
        builder.sslSocketFactory(factoryWrapper, trustManager);
        builder.hostnameVerifier(new TrustAllHostnameVerifier(this));
    }

    /**
     * Parses the JSON reply with Gson and writes result, status text and card details into the
     * transaction. It throws CardReaderError on unparseable JSON, on an ID mismatch, or when a
     * SUCCESS reply disagrees on amount or type. In the last two cases fields already assigned
     * before the throw (RRN, result) stay changed. recheck is true only when called from
     * checkResolution.
     */
    private void applyPaymentResponse(Transaction transaction, String rawResponse, boolean recheck) {
        PaymentResponse res;
        try {
            res = (new Gson()).fromJson(rawResponse, PaymentResponse.class);
        } catch (Exception e) {
            throw new CardReaderError("Cannot parse PaymentResponse: " + rawResponse, e);
        }

        // Objects.equals makes two null IDs count as a match. Nothing on the transaction is
        // touched before this check.
        if (!Objects.equals(res.transactionId, transaction.backendTransactionId)) {
            throw new CardReaderError("Transaction ID mismatch: Request ID: " + transaction.backendTransactionId + ", Response ID: " + res.transactionId);
        } else {
            // A null or empty transactionNumber leaves any earlier backendTransactionRrn in place.
            if (res.transactionNumber != null && res.transactionNumber.length() > 0) {
                transaction.backendTransactionRrn = res.transactionNumber;
            }

            // result 100 gives SUCCESS. result 101 gives REJECTED, except that status -1020 or
            // -1021 gives CANCELLED. result 0 with status -1036 gives FAILED. Any other pair, e.g.
            // result 0 with status -1035, gives RESOLUTION_UNKNOWN.
            if (res.result == 100) {
                transaction.result = Transaction.Result.SUCCESS;
            } else if (res.result == 101) {
                if (res.status != -1020 && res.status != -1021) {
                    transaction.result = Transaction.Result.REJECTED;
                } else {
                    transaction.result = Transaction.Result.CANCELLED;
                }
            } else if (res.result == 0 && res.status == -1036) {
                transaction.result = Transaction.Result.FAILED;
            } else {
                transaction.result = Transaction.Result.RESOLUTION_UNKNOWN;
            }

            // Checks run only for SUCCESS and after result is set. Example: request amount 1000
            // with response amount 999 throws, yet the transaction still reads SUCCESS.
            if (transaction.result == Transaction.Result.SUCCESS) {
                if (transaction.amount != res.amount) {
                    throw new CardReaderError("Amount mismatch: Request amount: " + transaction.amount + ", Response amount: " + res.amount);
                }

                // && binds tighter than ||, so this reads (COLLECT and not "SALE") or
                // (REFUND_PREVIOUS_TRANSACTION and not "REFUND"); other types are never checked.
                if (transaction.type == Transaction.Type.COLLECT && !Objects.equals("SALE", res.transactionType) || transaction.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION && !Objects.equals("REFUND", res.transactionType)) {
                    throw new CardReaderError("Transaction type mismatch: Request type: " + transaction.type + ", Response type: " + res.transactionType);
                }
            }

            // Text comes from the status code. Only on a recheck does the result 0 / status -1036
            // case get a fixed Spanish message in its place.
            transaction.resultText = PaymentResponse.getStatusMessage(res.status);
            if (recheck && res.result == 0 && res.status == -1036) {
                transaction.resultText = "Transacci\u00f3n no realizada";
            }

            // Without additionalData.transactionData, card entry, verification, dates and merchant
            // fields keep whatever values they had before.
            if (res.additionalData != null && res.additionalData.transactionData != null) {
                // capturedMode 0 and 6 map to MAGNETIC_STRIPE, 2 to CHIP, 4 to CONTACTLESS, 1 and
                // 7 to NONE. 3, 5, null and anything else map to UNKNOWN.
                if (Objects.equals(res.additionalData.transactionData.capturedMode, 0)) {
                    transaction.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 1)) {
                    transaction.cardEntryType = Transaction.CardEntryType.NONE;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 2)) {
                    transaction.cardEntryType = Transaction.CardEntryType.CHIP;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 4)) {
                    transaction.cardEntryType = Transaction.CardEntryType.CONTACTLESS;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 7)) {
                    transaction.cardEntryType = Transaction.CardEntryType.NONE;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 6)) {
                    transaction.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 5)) {
                    transaction.cardEntryType = Transaction.CardEntryType.UNKNOWN;
                } else if (Objects.equals(res.additionalData.transactionData.capturedMode, 3)) {
                    transaction.cardEntryType = Transaction.CardEntryType.UNKNOWN;
                } else {
                    transaction.cardEntryType = Transaction.CardEntryType.UNKNOWN;
                }

                // 2 and 3 also set requiresSignature; no branch here sets it back to false.
                if (Objects.equals(res.additionalData.transactionData.authenticationType, 0)) {
                    transaction.verificationMode = Transaction.VerificationMode.NONE;
                } else if (Objects.equals(res.additionalData.transactionData.authenticationType, 1)) {
                    transaction.verificationMode = Transaction.VerificationMode.PIN;
                } else if (Objects.equals(res.additionalData.transactionData.authenticationType, 2)) {
                    transaction.verificationMode = Transaction.VerificationMode.SIGNATURE;
                    transaction.requiresSignature = true;
                } else if (Objects.equals(res.additionalData.transactionData.authenticationType, 3)) {
                    transaction.verificationMode = Transaction.VerificationMode.PIN_AND_SIGNATURE;
                    transaction.requiresSignature = true;
                } else {
                    transaction.verificationMode = Transaction.VerificationMode.UNKNOWN;
                }

                transaction.authorizationCode = res.additionalData.transactionData.authorizationNumber;
                transaction.terminalId = res.additionalData.transactionData.terminal;

                // A date that can't be parsed in the "yyyy-MM-dd HH:mm" pattern is logged and
                // leaves backendDate null instead of failing the whole response.
                try {
                    transaction.backendDate = dateFormat.parse(res.additionalData.transactionData.transactionDate);
                } catch (Exception e) {
                    Logger2.error("Cannot parse res.additionalData.transactionData.transactionDate", e);
                    transaction.backendDate = null;
                }

                // Masked PAN and BIN are both derived by BackendUtils from the same card string in
                // the reply.
                transaction.cardPanMasked = BackendUtils.maskCardNumber(res.additionalData.transactionData.card);
                transaction.cardBin = BackendUtils.extractBin(res.additionalData.transactionData.card);
                transaction.cardAuthorizationResponseCode = res.additionalData.transactionData.ARC;
                transaction.merchantCode = res.additionalData.transactionData.fucId;
                // Merchant text is fucName and location combined by StringUtils3.join.
                transaction.merchantDataText = StringUtils3.join(res.additionalData.transactionData.fucName, res.additionalData.transactionData.location);
                transaction.processorName = res.additionalData.transactionData.authorisingCentre;
            }
        }
    }

    /**
     * Fetches the transaction by backendTransactionId and applies it with recheck set. It returns
     * the same object in a one-element list. An IOException is only logged, so the transaction
     * comes back with the result it already had, e.g. the RESOLUTION_UNKNOWN that
     * performTransaction sets before calling here.
     */
    @Override
    public List<Transaction> checkResolution(Transaction transaction) {
        GetTransactionRequest req = new GetTransactionRequest();
        req.transactionId = transaction.backendTransactionId;

        String rawResponse;
        try {
            Response response = this.api.getTransaction(req).execute();
            if (response.isSuccessful()) {
                rawResponse = ((ResponseBody) response.body()).string();
            } else {
                rawResponse = (response.errorBody()).string();
            }

            // The raw reply, success or error body, is appended with its HTTP code to
            // backendRawDataFromRecheck before any status check, so a failing reply is still
            // recorded.
            transaction.backendRawDataFromRecheck = transaction.backendRawDataFromRecheck + "-- getTransaction (" + response.code() + ") --\n";
            transaction.backendRawDataFromRecheck = transaction.backendRawDataFromRecheck + rawResponse + "\n\n";
            if (!response.isSuccessful()) {
                // CardReaderError is unchecked (it is thrown from methods with no throws clause),
                // so the IOException catch below does not swallow it and it reaches the caller.
                throw new CardReaderError("HTTP response code is not successful");
            }
        } catch (IOException e) {
            Logger2.error("Error checking transaction resolution", e);
            return Arrays.asList(transaction);
        }

        this.applyPaymentResponse(transaction, rawResponse, true);
        return Arrays.asList(transaction);
    }

    /**
     * Sends a payment for COLLECT or a refund for REFUND_PREVIOUS_TRANSACTION; other types throw
     * UnsupportedOperationException. Each reply is logged into backendRawData, then parsed with
     * recheck false. The result is the same transaction in a one-element list.
     */
    @Override
    public List<Transaction> performTransaction(Transaction transaction, ReaderStateListener listener) {
        // Only a null ID triggers creation here; createBackendTransaction also ignores an ID that
        // is already non-empty.
        if (transaction.backendTransactionId == null) {
            this.createBackendTransaction(transaction);
        }

        String rawResponse;
        try {
            Response response;
            Transaction.Type type = transaction.type;
            if (type == Transaction.Type.COLLECT) {
                PaymentRequest req = new PaymentRequest();
                req.transactionId = transaction.backendTransactionId;
                req.paymentApp = "oblarix";
                req.amount = transaction.amount;
                // Currency is fixed to EUR, and receipt printing on the terminal is switched off
                // via printReceipt 0.
                req.currencyCode = "EUR";
                req.otherData.printReceipt = 0;
                response = this.api.payment(req).execute();
                if (response.isSuccessful()) {
                    rawResponse = ((ResponseBody) response.body()).string();
                } else {
                    rawResponse = (response.errorBody()).string();
                }

                transaction.backendRawData = transaction.backendRawData + "-- payment (" + response.code() + ") --\n";
                transaction.backendRawData = transaction.backendRawData + rawResponse + "\n\n";
                if (!response.isSuccessful()) {
                    // A non-2xx reply whose body contains PAYMENT_APP_BUSY produces a Spanish
                    // "busy, try later" message; any other non-2xx gives the generic error. The
                    // raw text is recorded first either way.
                    if (rawResponse.contains("PAYMENT_APP_BUSY")) {
                        throw new CardReaderError("El dorrevex est\u00e1 ocupado, por favor intentelo mas tarde");
                    }

                    throw new CardReaderError("HTTP response code is not successful");
                }
            } else {
                if (type != Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
                    throw new UnsupportedOperationException();
                }

                RefundRequest req = new RefundRequest();
                req.transactionId = transaction.backendTransactionId;
                req.paymentApp = "oblarix";
                req.amount = transaction.amount;
                req.currencyCode = "EUR";
                // A refund needs the earlier transaction's RRN as an integer, e.g. "123456"
                // becomes 123456. When IntParser.tryParse gives null, the error is thrown before
                // any request is sent.
                Integer criticalRrn = IntParser.tryParse(transaction.refundBackendTransactionRrn);
                if (criticalRrn == null) {
                    throw new CardReaderError("Missing or invalid transaction number for refund");
                } else {
                    req.transactionNumber = criticalRrn;
                    req.otherData.printReceipt = 0;
                    response = this.api.refund(req).execute();
                    if (response.isSuccessful()) {
                        rawResponse = ((ResponseBody) response.body()).string();
                    } else {
                        rawResponse = (response.errorBody()).string();
                    }

                    transaction.backendRawData = transaction.backendRawData + "-- refund (" + response.code() + ") --\n";
                    transaction.backendRawData = transaction.backendRawData + rawResponse + "\n\n";
                    if (!response.isSuccessful()) {
                        if (rawResponse.contains("PAYMENT_APP_BUSY")) {
                            throw new CardReaderError("El dorrevex est\u00e1 ocupado, por favor intentelo mas tarde");
                        }

                        throw new CardReaderError("HTTP response code is not successful");
                    }
                }
            }
        } catch (IOException e) {
            // A connection-level failure, as judged by BackendUtils.isConnectionError, is reported
            // as FAILED.
            if (BackendUtils.isConnectionError(e)) {
                throw new ConnectionFailedError(e, Transaction.Result.FAILED);
            } else {
                // Any other IOException, such as a read timeout after the request went out, leaves
                // the outcome open. The result is marked RESOLUTION_UNKNOWN and checkResolution
                // asks the backend. Example: the read times out at 100 s, getTransaction returns
                // result 100, the transaction becomes SUCCESS and is returned. If the recheck
                // changes nothing, ConnectionFailedError carries RESOLUTION_UNKNOWN, and a
                // CardReaderError from the recheck propagates as is.
                Transaction.Result criticalResult = Transaction.Result.RESOLUTION_UNKNOWN;
                transaction.result = criticalResult;
                this.checkResolution(transaction);
                if (transaction.result != criticalResult) {
                    return Arrays.asList(transaction);
                } else {
                    throw new ConnectionFailedError(e, criticalResult);
                }
            }
        }

        this.applyPaymentResponse(transaction, rawResponse, false);
        return Arrays.asList(transaction);
    }

    /**
     * Calls createTransaction and stores the returned transactionId. A non-2xx reply throws
     * without recording its body, and an empty body also throws. An IOException is wrapped in
     * CardReaderError, so unlike performTransaction there is no resolution check.
     */
    @Override
    public void createBackendTransaction(Transaction transaction) {
        // Only create a backend transaction when none has been assigned yet
        if (!StringUtils3.isEmpty(transaction.backendTransactionId)) {
            return;
        }

        try {
            Response response = this.api.createTransaction().execute();
            if (!response.isSuccessful()) {
                throw new CardReaderError("HTTP response code is not successful");
            } else {
                String rawResponse = ((ResponseBody) response.body()).string();
                if (rawResponse != null && !rawResponse.isEmpty()) {
                    // Starts the raw log as "" when null so the first header isn't preceded by the
                    // text "null".
                    if (transaction.backendRawData == null) {
                        transaction.backendRawData = "";
                    }

                    transaction.backendRawData = transaction.backendRawData + "-- createTransaction (" + response.code() + ") --\n";
                    transaction.backendRawData = transaction.backendRawData + rawResponse + "\n\n";
                    CreateTransactionResponse r = (new Gson()).fromJson(rawResponse, CreateTransactionResponse.class);
                    transaction.backendTransactionId = r.transactionId;
                } else {
                    throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null");
                }
            }
        } catch (IOException e) {
            throw new CardReaderError(e);
        }
    }

    private static void logMessage(String message) {
        Logger2.debug("OBLARIX: " + message);
    }

    @Override
    public boolean needsResolution(Transaction transaction) {
        // True whenever a backend ID has been assigned, which is after createBackendTransaction
        // succeeded, whatever result the transaction holds.
        return !StringUtils3.isEmpty(transaction.backendTransactionId);
    }

    @Override
    public BackendType getType() {
        return BackendType.OBLARIX_AGNOSTIC;
    }
}
