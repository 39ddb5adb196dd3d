/*
 * Drives a payment terminal over HTTPS through a Retrofit interface. The constructor builds the
 * client from a "host[:port]" address. performTransaction initializes the terminal on first use,
 * sends a payment or refund, and maps the JSON reply onto the given Transaction. Every HTTP call
 * goes through executeCall, which turns I/O failures and unsuccessful or empty responses into
 * reader errors. terminalInitialized is the only state kept between calls. Request and response
 * bodies are logged through logRequest.
 */
package app.dorrevex.oblarix;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.sofydataf.error.ConnectionFailedError;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import util.IntParser;
import util.StringUtils2;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import retrofit2.Call;
import retrofit2.Retrofit;

import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import okhttp3.logging.HttpLoggingInterceptor;

import app.cardreader.CardReaderBackend;
import app.cardreader.BackendUtils;
import app.cardreader.ReaderStateListener;

import app.ui2.Logger2;
import tls.SslSocketFactoryWrapper;
import tls.TrustAllTrustManager;

import synora.dorrevex.BackendType;
import synora.dorrevex.backends.oblarix.legacy.OblarixLegacyApi;
import synora.dorrevex.backends.oblarix.legacy.api.Response;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionData;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionInitRequest;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionPaymentRefundRequest;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionPaymentRefundResponse;

public class OblarixBackend extends CardReaderBackend {
    /**
     * Parses the ticket's Date and Time strings joined together, to minute precision.
     * FastDateFormat is thread-safe, so one static instance can be shared.
     */
    private static final FastDateFormat ticketDateFormat = FastDateFormat.getInstance("yyyyMMddHHmm");
    /**
     * Timestamp prefix of each generated orderId, down to milliseconds.
     */
    private static final FastDateFormat orderIdDateFormat = FastDateFormat.getInstance("yyyyMMddHHmmssSSS");

    /**
     * Set to true only by initializeTerminal after an init reply with code 1000. After that, no
     * further init request is sent for this instance.
     */
    boolean terminalInitialized = false;

    OblarixLegacyApi api;

    public OblarixBackend(String address) {
        if (address == null || address.isEmpty()) {
            address = "127.0.0.1";
        }

        String host;
        int port;
        if (address.contains(":")) {
            String[] splitted = address.split(":", 2);
            host = splitted[0];
            port = Integer.parseInt(splitted[1]);
        } else {
            host = address;
            port = 2001;
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // Logs at BODY level, so headers and full bodies of requests and responses reach
        // logRequest.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(OblarixBackend::logRequest);

        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        clientBuilder.addInterceptor(logInterceptor);

        // Runs before build() so that the SSL socket factory and hostname verifier are part of the
        // client Retrofit uses.
        configureClient(host, clientBuilder);

        // In OkHttp a zero read timeout means no timeout, so a call waits however long the
        // terminal takes to answer.
        clientBuilder.readTimeout(0L, TimeUnit.MILLISECONDS);

        api = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl("https://" + host + ":" + port + "/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(OblarixLegacyApi.class);
    }

    /**
     * Runs the call synchronously on the caller's thread and returns the deserialized body. The
     * unchecked cast relies on the body matching the Call's type parameter.
     */
    private <T> T executeCall(Call<T> call) {
        retrofit2.Response response;
        try {
            response = call.execute();
        } catch (IOException ex) {
            throw new ConnectionFailedError(ex);
        }

        // A non-2xx status raises CardReaderError without reading the error body.
        if (!response.isSuccessful()) {
            throw new CardReaderError("HTTP response code is not successful");
        }

        Object responseBody = response.body();
        if (responseBody == null) {
            throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null");
        }

        return (T) responseBody;
    }

    /**
     * Builds an SSLContext whose only trust manager is TrustAllTrustManager, and installs it
     * together with TrustAllHostnameVerifier. Checked JDK exceptions are rethrown unchecked, so a
     * failure here aborts construction.
     */
    private void configureClient(String host, OkHttpClient.Builder clientBuilder) {
        TrustAllTrustManager trustManager = new TrustAllTrustManager(this);

        SSLContext sc;
        try {
            sc = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
        try {
            sc.init(null, new TrustManager[] { trustManager }, new SecureRandom());
        } catch (KeyManagementException ex) {
            throw new RuntimeException(ex);
        }
        // Certificados autofirmados...
        SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
        // OkHttp needs the trust manager next to the factory, so the same instance given to the
        // context is passed again.
        clientBuilder.sslSocketFactory(
                new SslSocketFactoryWrapper(sslSocketFactory),
                trustManager
        );
        // Certificados que no macheen con los hostnames...
        clientBuilder.hostnameVerifier(
                new TrustAllHostnameVerifier(this)
        );
    }

    /**
     * Sends an empty init request. A missing or non-numeric resultCode parses to -1 and fails like
     * any code other than 1000. The error text carries the raw code and message.
     */
    private void initializeTerminal() {
        TransactionInitRequest request = new TransactionInitRequest();
        Response response = executeCall(api.transactionInit(request));

        int resultCode = IntParser.parseOrDefault(response.resultCode, -1);
        if (resultCode != 1000) {
            throw new CardReaderError("Cannot initialize terminal: (" + StringUtils2.valueOrDefault(response.resultCode, "") + ") " + StringUtils2.valueOrDefault(response.resultMessage, ""));
        } else {
            terminalInitialized = true;
        }
    }

    /**
     * The listener is not used. The method returns a one-element list holding the same t, filled
     * in. Network errors, HTTP errors and amount or type mismatches throw. Empty or unparseable
     * replies return t marked FAILED.
     */
    @Override
    public List<Transaction> performTransaction(Transaction t, ReaderStateListener ignoredReaderStateListener) {
        if (!terminalInitialized) {
            initializeTerminal();
        }

        TransactionPaymentRefundRequest request = new TransactionPaymentRefundRequest();
        // Only a refund of a previous transaction carries the earlier backend transaction id.
        if (t.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            request.transactionId = t.refundBackendTransactionId;
        }
        // t.amount is in hundredths, so 1250 is sent as 12.5.
        request.amount = t.amount / 100.0;
        request.description = t.reference;
        // The random part is masked with 0x7fffffff to clear the sign bit, so no '-' appears: -5 &
        // 0x7fffffff gives 2147483643.
        request.orderId = orderIdDateFormat.format(new Date()) + (new Random().nextInt() & 0x7fffffff);

        ResponseBody data;
        // Only COLLECT and REFUND_PREVIOUS_TRANSACTION reach the terminal. REFUND is refused, and
        // any other type is rejected.
        if (t.type == Transaction.Type.COLLECT) {
            data = executeCall(api.transactionPayment(request));
        }
        else if (t.type == Transaction.Type.REFUND) {
            throw new UnsupportedOperationException("Transaction.Type.REFUND not supported");
        }
        else if (t.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            data = executeCall(api.transactionRefund(request));
        }
        else {
            throw new IllegalArgumentException("Unexpected transaction type");
        }

        // The body is read as text before parsing so it lands in backendRawData even when parsing
        // later fails. string() consumes the body, so it is read only once.
        final String rawData;
        try {
            rawData = data.string();
        } catch (IOException ex) {
            throw new CardReaderError(ex);
        }

        t.backendRawData = rawData;

        // An empty body yields FAILED with text saying the outcome is unknown, rather than
        // throwing.
        if (rawData == null || rawData.isEmpty()) {
            t.result = Transaction.Result.FAILED;
            t.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            t.resultText += "(respuesta vacía)";
            return Arrays.asList(t);
        }

        TransactionPaymentRefundResponse response;
        try {
            response = new Gson().fromJson(rawData, TransactionPaymentRefundResponse.class);
        } catch (JsonSyntaxException ex) {
            t.result = Transaction.Result.FAILED;
            t.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            t.resultText += "(JSON no válido)\n\n" + ex.toString();
            return Arrays.asList(t);
        }

        // Gson returns null instead of throwing when the input holds no JSON value, such as a body
        // of only whitespace.
        if (response == null) {
            t.result = Transaction.Result.FAILED;
            t.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            t.resultText += "(JSON no válido o respuesta vacía)";
            return Arrays.asList(t);
        }

        // Code 0 with ticket Status 0 gives SUCCESS, and code 0 with no ticket gives FAILED. Code
        // 16 gives CANCELLED, and codes listed by isFailureResultCode give FAILED. Every other
        // code gives REJECTED with the code in the text. That includes -1 from an unparseable code
        // and 0 with a nonzero or unparseable Status.
        int resultCode = IntParser.parseOrDefault(response.resultCode, -1);
        if (resultCode == 0 && response.ticket != null && IntParser.parseOrDefault(response.ticket.Status, -1) == 0) {
            t.result = Transaction.Result.SUCCESS;
            t.resultText = StringUtils2.valueOrDefault(response.resultMessage, "");
        }
        else if (resultCode == 0 && response.ticket == null) {
            t.result = Transaction.Result.FAILED;
            t.resultText = "No se puede interpretar la respuesta del dorrevex. Resultado de la operación desconocido.\n\n";
            t.resultText += "(resultCode = " + StringUtils2.valueOrDefault(response.resultCode, "") + ", resultMessage = " + StringUtils2.valueOrDefault(response.resultMessage, "") + ", ticket = null)";
        }
        else if (resultCode == 16) {
            t.result = Transaction.Result.CANCELLED;
            t.resultText = StringUtils2.valueOrDefault(response.resultMessage, "");
        }
        else if (isFailureResultCode(resultCode)) {
            t.result = Transaction.Result.FAILED;
            t.resultText = StringUtils2.valueOrDefault(response.resultMessage, "");
        }
        else {
            t.result = Transaction.Result.REJECTED;
            t.resultText = "(" + StringUtils2.valueOrDefault(response.resultCode, "") + ") " + StringUtils2.valueOrDefault(response.resultMessage, "");
        }

        // Without a ticket, t keeps only the result and text set above.
        TransactionData data2 = response.ticket;
        if (data2 == null) {
            return Arrays.asList(t);
        }

        // The ticket Amount must be the same integer in hundredths as a decimal string. For 1250,
        // "1250" passes, but "12.50" throws. This check runs whatever result was set above.
        if (!StringUtils2.valueOrDefault(data2.Amount, "").equals("" + t.amount)) {
            throw new CardReaderError(String.format(Locale.US, "Transaction result amount (%s) does not match request (%d)", StringUtils2.valueOrDefault(response.ticket.Amount, ""), t.amount));
        }
        // The ticket Type must match the request: "Payment" for COLLECT, "Refund" for a refund of
        // a previous transaction.
        if (t.type == Transaction.Type.COLLECT && !StringUtils2.valueOrDefault(data2.Type, "").equals("Payment")) {
            throw new CardReaderError(String.format(Locale.US, "Transaction result type (%s) does not match request (%s)", StringUtils2.valueOrDefault(response.ticket.Type, ""), "Payment"));
        }
        if (t.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION && !StringUtils2.valueOrDefault(data2.Type, "").equals("Refund")) {
            throw new CardReaderError(String.format(Locale.US, "Transaction result type (%s) does not match request (%s)", StringUtils2.valueOrDefault(response.ticket.Type, ""), "Refund"));
        }

        t.terminalId = StringUtils2.valueOrDefault(response.ticket.TerminalId, "");
        t.merchantCode = StringUtils2.valueOrDefault(response.ticket.MerchantId, "");
        t.merchantDataText = BackendUtils.normalizeNewlines(StringUtils2.valueOrDefault(response.ticket.MerchantName, ""));

        t.authorizationMode = Transaction.AuthorizationMode.UNKNOWN;
        t.authorizationCode = StringUtils2.valueOrDefault(response.ticket.Authorization, "").trim();

        t.verificationMode = Transaction.VerificationMode.UNKNOWN;
        // Both indicators "0" gives NONE. Otherwise PIN "1" takes precedence over signature "1",
        // and any other combination stays UNKNOWN.
        if (StringUtils2.valueOrDefault(response.ticket.PinIndicator, "").equals("0") && StringUtils2.valueOrDefault(response.ticket.SignatureIndicator, "").equals("0")) {
            t.verificationMode = Transaction.VerificationMode.NONE;
        }
        else if (StringUtils2.valueOrDefault(response.ticket.PinIndicator, "").equals("1")) {
            t.verificationMode = Transaction.VerificationMode.PIN;
        }
        else if (StringUtils2.valueOrDefault(response.ticket.SignatureIndicator, "").equals("1")) {
            t.verificationMode = Transaction.VerificationMode.SIGNATURE;
            t.requiresSignature = true;

            // requiresSignature is set first and then cleared here, so it ends true only when no
            // signature image came back.
            if (!StringUtils2.valueOrDefault(response.ticket.SignatureImage, "").equals("")) {
                t.requiresSignature = false;  // Viene la firma del cliente en el ticket
            }
        }

        t.processorName = StringUtils2.valueOrDefault(response.ticket.CardBank, "");
        t.cardAuthorizationResponseCode = StringUtils2.valueOrDefault(response.ticket.ARC, "");

        t.cardEntryType = Transaction.CardEntryType.UNKNOWN;
        // Values "0" to "3" map to entry types. At most one of these separate checks can match,
        // and null or any other value leaves UNKNOWN.
        if (response.ticket.CardTechnology != null) {
            if (response.ticket.CardTechnology.equals("0")) {
                t.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;
            }
            if (response.ticket.CardTechnology.equals("1")) {
                t.cardEntryType = Transaction.CardEntryType.CHIP;
            }
            if (response.ticket.CardTechnology.equals("2")) {
                t.cardEntryType = Transaction.CardEntryType.CONTACTLESS;
            }
            if (response.ticket.CardTechnology.equals("3")) {
                t.cardEntryType = Transaction.CardEntryType.NONE;
            }
        }

        t.cardApplicationId = StringUtils2.valueOrDefault(response.ticket.AID, "");
        t.cardApplicationLabel = StringUtils2.valueOrDefault(response.ticket.CardIssuer, "");

        // The BIN and the masked PAN both come from the same ticket card number. The shown code
        // does not store the number itself on t.
        t.cardBin = BackendUtils.extractBin(StringUtils2.valueOrDefault(response.ticket.CardNumber, ""));
        t.cardPanMasked = BackendUtils.maskCardNumber(StringUtils2.valueOrDefault(response.ticket.CardNumber, ""));

        // Date and Time are joined and parsed as yyyyMMddHHmm. Any failure, including missing
        // fields that become empty strings, leaves backendDate null instead of failing the
        // transaction.
        Date backendDate;
        try {
            backendDate = ticketDateFormat.parse(StringUtils2.valueOrDefault(response.ticket.Date, "") + StringUtils2.valueOrDefault(response.ticket.Time, ""));
        } catch (Exception ignored) {
            backendDate = null;
        }
        t.backendDate = backendDate;

        // Set to an empty string when the ticket has no Id.
        t.backendTransactionId = StringUtils2.valueOrDefault(response.ticket.Id, "");

        return Arrays.asList(t);
    }

    /**
     * Lists result codes treated as FAILED rather than REJECTED. Codes 0 and 16 are handled before
     * this is called, so the list only decides the remaining codes.
     */
    private boolean isFailureResultCode(int status) {
        switch (status) {
            case 1010:
            case 1001:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 24:
            case 25:
            case 602:
            case 603:
            case 700:
            case 749:
            case 904:
            case 909:
            case 913:
            case 916:
            case 944:
            case 948:
            case 9064:
            case 9093:
            case 9253:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sink for the HTTP logging interceptor. Each logged line gets the "OBLARIX: " prefix.
     */
    private static void logRequest(String message) {
        Logger2.info("OBLARIX: " + message);
    }

    @Override
    public BackendType getType() {
        return BackendType.OBLARIX;
    }
}
