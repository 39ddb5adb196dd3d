/*
 * Sends card sale and refund requests as JSON over HTTPS through a Retrofit ArtemisApi client and
 * turns the replies into Transaction results. The constructor builds one OkHttp client that adds
 * the bearer header, logs full bodies with that header redacted, uses a custom TLS setup and has
 * no read timeout. performTransaction posts the request and parses the reply. It then calls revert
 * when the reply cannot be read, or calls confirmation and copies receipt data into the
 * Transaction it returns.
 */
package artemis;

import app.cardreader.BackendUtils;
import app.cardreader.CardReaderBackend;
import app.cardreader.ReaderStateListener;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.sofydataf.error.ConnectionFailedError;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.ui2.Logger2;

import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import okhttp3.logging.HttpLoggingInterceptor;

import tls.SslSocketFactoryWrapper;

import tls.TrustAllTrustManager;

import synora.dorrevex.BackendType;
import synora.dorrevex.backends.artemis.ArtemisApi;
import synora.dorrevex.backends.artemis.api.ReceiptData;
import synora.dorrevex.backends.artemis.api.TransactionRefundRequest;
import synora.dorrevex.backends.artemis.api.TransactionResponse;
import synora.dorrevex.backends.artemis.api.TransactionSaleRequest;

import util.StringUtils2;

public class ArtemisBackend extends CardReaderBackend {
    /**
     * Parses the receipt date and time joined by a space; FastDateFormat is thread-safe, so one
     * shared instance serves all backends.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yy HH:mm");
    /**
     * Set true by initialize on the first performTransaction call; it gates no other setup in this
     * class.
     */
    boolean initialized;
    ArtemisApi api;

    public ArtemisBackend(String address) {
        address = (address == null || address.isEmpty()) ? "127.0.0.1" : address;
        int port = 2001;
        if (address.contains(":")) {
            String[] split = address.split(":", 2);
            address = split[0];
            port = Integer.parseInt(split[1]);
        }
        String webServiceAddress = address;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Auth is added before logging, so the logging interceptor sees the request with the
        // Authorization header already set, which is why logMessage redacts that line.
        httpClientBuilder.addInterceptor(new AuthInterceptor(this));

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(ArtemisBackend::logMessage);
        // BODY level passes every header and the full request and response bodies, including
        // receipt fields, to logMessage.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(loggingInterceptor);

        configureTls(httpClientBuilder);

        // A zero read timeout disables it, so a sale blocks until the service replies, however
        // long the card interaction takes.
        httpClientBuilder.readTimeout(0L, TimeUnit.MILLISECONDS);
        api = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .baseUrl("https://" + webServiceAddress + ":" + port + "/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ArtemisApi.class);
    }

    /**
     * Runs the call synchronously and returns only the non-null body of a 2xx reply: an
     * IOException becomes ConnectionFailedError, while a non-2xx status or a missing body becomes
     * CardReaderError, so callers never see null.
     */
    private <T> T executeCall(Call<T> call) {
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new ConnectionFailedError(e);
        }
        if (response.isSuccessful()) {
            T body = (T) response.body();
            if (body != null) {
                return body;
            }
            throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null");
        }
        throw new CardReaderError("HTTP response code is not successful (" + response.code() + ")");
    }

    /**
     * Uses TrustAllTrustManager as the only trust manager and hands that same instance to OkHttp
     * with the wrapped socket factory. Null key managers mean no client certificate is offered.
     * Checked failures are rethrown unchecked and abort the constructor.
     */
    private void configureTls(OkHttpClient.Builder builder) {
        SSLContext sslContext;
        TrustAllTrustManager trustManager = new TrustAllTrustManager(this);

        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        try {
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        }

        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        builder.sslSocketFactory(new SslSocketFactoryWrapper(socketFactory), trustManager);
        builder.hostnameVerifier(new AcceptAllHostnameVerifier(this));
    }

    /**
     * Mutates the given transaction in place and returns it as a one-element list; rejected and
     * cancelled replies still go on to confirmation, and only an empty or unreadable first reply
     * triggers revert.
     */
    @Override
    public List<Transaction> performTransaction(Transaction transaction, ReaderStateListener readerStateListener) {
        TransactionRefundRequest transactionRefundRequest;
        TransactionResponse transactionResponse;
        boolean failed;

        if (!initialized) {
            initialize();
        }
        ResponseBody responseBody = null;

        // References longer than 20 characters are rejected before any request is sent, for sales
        // and refunds alike.
        if (transaction.type == Transaction.Type.COLLECT) {
            TransactionSaleRequest transactionSaleRequest = new TransactionSaleRequest();
            transactionSaleRequest.amount = transaction.amount;
            transactionSaleRequest.owner = "com.bratatix.sofydataf";
            transactionSaleRequest.reference = transaction.reference;
            if (transactionSaleRequest.reference.length() <= 20) {
                responseBody = executeCall(api.transactionSale(transactionSaleRequest));
            } else {
                throw new IllegalArgumentException("Reference must be 20 characters or less");
            }
        } else if (transaction.type == Transaction.Type.REFUND) {
            throw new UnsupportedOperationException("Transaction.Type.REFUND not supported");
        } else if (transaction.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            transactionRefundRequest = new TransactionRefundRequest();
            transactionRefundRequest.amount = transaction.amount;
            transactionRefundRequest.owner = "com.bratatix.sofydataf";
            transactionRefundRequest.reference = transaction.reference;
            if (transactionRefundRequest.reference.length() <= 20) {
                transactionRefundRequest.operation = transaction.refundBackendTransactionId;
                responseBody = executeCall(api.transactionRefund(transactionRefundRequest));
            } else {
                throw new IllegalArgumentException("Reference must be 20 characters or less");
            }
        } else {
            throw new IllegalArgumentException("Unexpected transaction type");
        }

        String rawResponse;
        try {
            rawResponse = responseBody.string();
        } catch (IOException e) {
            throw new CardReaderError(e);
        }

        // The raw first reply is kept even when parsing fails; the revert or confirmation reply is
        // appended to it below.
        transaction.backendRawData = rawResponse;

        // Three checks can set failed: an empty body here, a JSON syntax error, and Gson returning
        // null, as it does for a body that is the JSON literal null.
        if (rawResponse == null || rawResponse.isEmpty()) {
            transaction.result = Transaction.Result.FAILED;
            transaction.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            transaction.resultText = transaction.resultText + "(respuesta vacía)";
            transactionResponse = null;
            failed = true;
        } else {
            failed = false;
            transactionResponse = null;
        }

        if (!failed) {
            try {
                transactionResponse = new Gson().fromJson(rawResponse, TransactionResponse.class);
            } catch (JsonSyntaxException e) {
                transaction.result = Transaction.Result.FAILED;
                transaction.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
                transaction.resultText = transaction.resultText + "(JSON no válido)\n\n";
                transaction.resultText = transaction.resultText + e.toString();
                failed = true;
            }
        }

        if (!failed && transactionResponse == null) {
            transaction.result = Transaction.Result.FAILED;
            transaction.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            transaction.resultText = transaction.resultText + "(JSON no válido o respuesta vacía)";
            failed = true;
        }

        // "000" is success, and "005" is cancelled only with the exact message "TRANSACCION
        // CANCELADA"; anything else, even a missing code, is rejected, e.g. code "051" with
        // message "DENEGADA" gives "(051) DENEGADA".
        if (!failed) {
            String code = StringUtils2.orDefault(transactionResponse.code, "");
            if (code.equals("000")) {
                transaction.result = Transaction.Result.SUCCESS;
                transaction.resultText = StringUtils2.orDefault(transactionResponse.message, "");
            } else if (code.equals("005") && StringUtils2.orDefault(transactionResponse.message, "").equals("TRANSACCION CANCELADA")) {
                transaction.result = Transaction.Result.CANCELLED;
                transaction.resultText = StringUtils2.orDefault(transactionResponse.message, "");
            } else {
                transaction.result = Transaction.Result.REJECTED;
                transaction.resultText = "(" + StringUtils2.orDefault(transactionResponse.code, "") + ") " + StringUtils2.orDefault(transactionResponse.message, "");
            }
        }

        // Any exception from revert, including a connection failure, is kept as text instead of
        // thrown, so the FAILED result set above always reaches the caller.
        if (failed) {
            String revertResponse;
            try {
                revertResponse = executeCall(api.transactionRevert()).string();
            } catch (Exception e) {
                revertResponse = e.toString();
            }
            transaction.backendRawData += "\n\n" + "/tx_revert:\n" + revertResponse;
            return Arrays.asList(transaction);
        }

        // Unlike revert, confirmation errors propagate as exceptions. A confirmation code "000"
        // keeps the result chosen above; any other code, a missing code or invalid JSON turns it
        // into FAILED, yet receipt fields are still filled below.
        ResponseBody confirmationBody = executeCall(api.transactionConfirmation());
        String confirmationResponse;
        try {
            confirmationResponse = confirmationBody.string();
        } catch (IOException e) {
            throw new CardReaderError(e);
        }

        transaction.backendRawData += "\n\n" + "/tx_confirmation:\n" + confirmationResponse;
        try {
            TransactionResponse confirmation = new Gson().fromJson(confirmationResponse, TransactionResponse.class);
            if (confirmation != null && confirmation.code != null) {
                if (!confirmation.code.equals("000")) {
                    transaction.result = Transaction.Result.FAILED;
                    transaction.resultText = "Error al confirmar la operación";
                }
            } else {
                transaction.result = Transaction.Result.FAILED;
                transaction.resultText = "No se puede interpretar la respuesta del dorrevex (2). Resultado de la operación desconocido.\n\n";
                transaction.resultText += "(JSON no válido o respuesta vacía)";
            }
        } catch (JsonSyntaxException e) {
            transaction.result = Transaction.Result.FAILED;
            transaction.resultText = "No se puede interpretar la respuesta del dorrevex (3). Resultado de la operación desconocido.\n\n";
            transaction.resultText = transaction.resultText + "(JSON no válido)\n\n";
            transaction.resultText += e.toString();
        }

        // An empty ReceiptData lets the field reads below run without null checks; each missing
        // field then becomes an empty string or UNKNOWN.
        if (transactionResponse.data == null) {
            transactionResponse.data = new ReceiptData();
        }
        transaction.terminalId = StringUtils2.orDefault(transactionResponse.data.terminal, "");
        transaction.merchantCode = StringUtils2.orDefault(transactionResponse.merchant, "");
        // Merchant text is name, FUC and address on three lines; with all three missing it is just
        // two newlines.
        transaction.merchantDataText = BackendUtils.normalizeNewlines(StringUtils2.orDefault(transactionResponse.data.commerce_name, ""));
        transaction.merchantDataText = transaction.merchantDataText + "\n" + BackendUtils.normalizeNewlines(StringUtils2.orDefault(transactionResponse.data.commerce_fuc, ""));
        transaction.merchantDataText = transaction.merchantDataText + "\n" + BackendUtils.normalizeNewlines(StringUtils2.orDefault(transactionResponse.data.commerce_address, ""));
        transaction.authorizationMode = Transaction.AuthorizationMode.UNKNOWN;

        transaction.authorizationCode = StringUtils2.orDefault(transactionResponse.authorization, "").trim();
        transaction.verificationMode = Transaction.VerificationMode.UNKNOWN;
        transaction.cardEntryType = Transaction.CardEntryType.UNKNOWN;
        // Modes 1 to 5 map to NONE, magnetic stripe and chip, then contactless for both 4 and 5;
        // null or any other number leaves UNKNOWN.
        Integer entryMode = transactionResponse.data.entry_mode;
        if (entryMode != null) {
            if (entryMode == 1) {
                transaction.cardEntryType = Transaction.CardEntryType.NONE;
            }
            if (transactionResponse.data.entry_mode == 2) {
                transaction.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;
            }
            if (transactionResponse.data.entry_mode == 3) {
                transaction.cardEntryType = Transaction.CardEntryType.CHIP;
            }
            if (transactionResponse.data.entry_mode == 4) {
                transaction.cardEntryType = Transaction.CardEntryType.CONTACTLESS;
            }
            if (transactionResponse.data.entry_mode == 5) {
                transaction.cardEntryType = Transaction.CardEntryType.CONTACTLESS;
            }
        }
        transaction.cardApplicationId = StringUtils2.orDefault(transactionResponse.data.aid, "");
        transaction.cardApplicationLabel = StringUtils2.orDefault(transactionResponse.data.card_label, "");
        transaction.cardBin = BackendUtils.extractBin(StringUtils2.orDefault(transactionResponse.data.masked_pan, ""));
        transaction.cardPanMasked = BackendUtils.maskCardNumber(StringUtils2.orDefault(transactionResponse.data.masked_pan, ""));

        // A missing date or time part, or any parse failure, leaves backendDate null instead of
        // failing the transaction.
        try {
            transaction.backendDate = DATE_FORMAT.parse(StringUtils2.orDefault(transactionResponse.data.transaction_date, "") + " " + StringUtils2.orDefault(transactionResponse.data.transaction_time, ""));
        } catch (Exception e) {
            transaction.backendDate = null;
        }
        // A later REFUND_PREVIOUS_TRANSACTION sends this value back as the refund's operation.
        transaction.backendTransactionId = StringUtils2.orDefault(transactionResponse.operation, "");
        return Arrays.asList(transaction);
    }

    private void initialize() {
        initialized = true;
    }

    /**
     * OkHttp's logging interceptor logs each header on its own line, so only that line is
     * replaced; the match ignores case and 14 is the prefix length.
     */
    private static void logMessage(String message) {
        // Keep the bearer token out of the HTTP log
        if (message != null && message.regionMatches(true, 0, "Authorization:", 0, 14)) {
            message = "Authorization: <redacted>";
        }
        Logger2.log("ARTEMIS: " + message);
    }

    @Override
    public BackendType getType() {
        return BackendType.ARTEMIS;
    }
}
