/*
 * Drives a card terminal through its WebLink HTTP interface using Retrofit and Gson. Pairing
 * stores a terminal id and bearer token, and every sale, reversal, refund and status query
 * requires both. performTransaction posts one request, keeps the returned backend transaction id,
 * and then polls queryTransactionStatus once a second until the answer is no longer 206, copying
 * the result, amounts, card and receipt data onto the Transaction. checkResolution reuses that
 * query for transactions left with an unknown result. A static cooldownStart timestamp, shared by
 * all instances and set on many failures, drives the wait time quoted in error messages.
 */
package backend.loomis;

import android.os.Build;

import weblink.PairingResponse;
import weblink.SaleRequest;
import weblink.TransactionResponse;
import weblink.TransactionResultResponse;
import weblink.WebLinkApi;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.sofydataf.error.CardReaderError;
import com.bratatix.sofydataf.error.CardReaderNotPairedError;
import com.bratatix.sofydataf.error.ConnectionFailedError;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import app.ui2.Logger2;
import logging.Logger3;

import app.net.HttpClient;
import util.StringUtils2;
import util.StringUtils3;
import util.ThreadUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;

import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import okhttp3.logging.HttpLoggingInterceptor;

import ui.UiThread;

import state.AppState;
import com.bratatix.tpvand2.DeviceId;

import app.cardreader.BackendUtils;
import app.cardreader.CardReaderBackend;
import app.cardreader.ReaderStateListener;

import synora.dorrevex.BackendType;

public class LoomisWebLinkBackend extends CardReaderBackend {
    public static final Logger3 log = Logger3.getLogger("loomisweblink", -2);

    private WebLinkApi api;
    private final String host;
    /**
     * Static, so a failure in one instance shapes the retry hint of every other. At its initial
     * value of 0, appendRetryHint's window covers only the first 125 seconds after the epoch, so
     * the plain restart message is shown.
     */
    public static long cooldownStart = 0;

    public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Either filled by the constructor or overwritten by pair; ensurePaired rejects an empty value
     * in either field.
     */
    public String terminalId, token;

    /** The scheme of the terminals' WebLink address; a run against a stand-in points it at http. */
    public static String scheme = "https://";

    public LoomisWebLinkBackend(String host, String terminalId, String bearerToken) {
        if(StringUtils3.isEmpty(host)) {
            host = "127.0.0.1";
        }
        if(!host.contains(":")) {
            host += ":8080";
        }
        this.host = host;

        // Must run after this.host is set, because isLocal reads the field. For a local host, the
        // terminalId argument is discarded in favour of the build serial, or the device id when
        // AppState asks for it.
        if(isLocal()) {
            terminalId = Build.SERIAL;
            if(AppState.useDeviceId()) {
                terminalId = DeviceId.getDeviceId();
            }
        }
        this.terminalId = terminalId;

        this.token = bearerToken;

        OkHttpClient.Builder cb = HttpClient.newBuilder();
        // BASIC level logs only request and response lines, and sends them through logHttp into
        // this class's logger.
        HttpLoggingInterceptor l = new HttpLoggingInterceptor(LoomisWebLinkBackend::logHttp);
        l.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        cb.addInterceptor(l);

        // 10 * 60 * 1000 = 600000 ms, so a read waiting up to ten minutes does not fail with an
        // IOException.
        cb.readTimeout(10 * 60 * 1000, TimeUnit.MILLISECONDS);

        api = new Retrofit.Builder()
                .client(cb.build())
                .baseUrl(scheme + host + "/POSitiveWebLink/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build().create(WebLinkApi.class);
    }

    /**
     * The window lasts 125 seconds from cooldownStart. For example, with cooldownStart at T and
     * now at T+20000 ms, the clear time is T+125000 and s = 105000 / 1000 = 105 seconds. Before
     * cooldownStart or after the window, only the restart advice is appended.
     */
    private String appendRetryHint(String message) {
        String wait;
        long startCooldownClear = cooldownStart + 125 * 1000;
        if(System.currentTimeMillis() >= cooldownStart && System.currentTimeMillis() <= startCooldownClear) {
            long s = (startCooldownClear - System.currentTimeMillis()) / 1000;
            wait = message + "\n" + "Por favor espere " + s + " segundos o reinicie el dorrevex, y intentelo de nuevo.\n";
        } else {
            wait = message + "\n" + "Por favor reinicie el dorrevex y intentelo de nuevo.\n";
        }
        return wait;
    }

    /**
     * Throws CardReaderNotPairedError when either credential is null or empty. Because it throws,
     * callers never send "Bearer null" or an empty terminal id.
     */
    private void ensurePaired() {
        if(StringUtils3.isEmpty(terminalId) || StringUtils3.isEmpty(token)) {
            throw new CardReaderNotPairedError();
        }
    }

    /**
     * Consulta el estado de una transaccion.
     * @param transaction la transaccion a consultar
     * @param isRecheck true si se esta rechequeando o false si se esta pidiendo el resultado despues de hacer processTransaction
     * @return 206 para resultado desconocido; 200 para resultado conocido; 404 si el backend no encuentra la transaccion; -1 si ocurre IOException; -2 si no se pudo hacer la consulta por otro motivo
     */
    private int queryTransactionStatus(Transaction transaction, boolean isRecheck, JsonArray transactionStatusJsonBatch) {
        // The batch argument may be null only when isRecheck is true, because that branch replaces
        // it before use.
        ensurePaired();

        if(transaction.result != Transaction.Result.RESOLUTION_UNKNOWN || StringUtils3.isEmpty(transaction.backendTransactionId)) {
            // solo se consultan transacciones desconocidas con id del backend
            return -2;
        }

        Response<ResponseBody> response;
        try {
            response = api.getTransaction(bearerHeader(), terminalId, transaction.backendTransactionId).execute();
            // Retrofit counts 206 as successful, so it has to be tested explicitly to reach the
            // unknown-result branch.
            if(!response.isSuccessful() || response.code()==206) {
                if(response.code() == 206) {
                    // resultado desconocido, no debe hacerse nada
                    return 206;
                }
                else if(response.code() == 404) {
                    // transaccion rechazada directamente por backend
                    transaction.result = Transaction.Result.FAILED;
                    // A 404 is the only error status that changes the transaction here; other
                    // codes throw without touching it.
                    transaction.resultText = response.message()+" (404)";
                    return 404;
                }
                else {
                    String message = response.message();
                    if(message == null) {
                        message = "";
                    }

                    // With message "Conflict" and code 409, the error reads "Error del datáfono:
                    // Conflict (HTTP 409)". With no message it reads "Error del datáfono: (HTTP
                    // 409)".
                    if(message.length() > 0) {
                        message = message + " ";
                    }
                    message = message + "(HTTP " + response.code() + ")";

                    throw new CardReaderError("Error del datáfono: " + message);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught, so the CardReaderError above reaches the caller. On -1
            // the transaction keeps RESOLUTION_UNKNOWN, and the polling loop stops because the
            // code is not 206.
            return -1;
        }

        TransactionResultResponse r;
        try {
            ResponseBody body = response.body();
            if(body == null) {
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (1)");
            }
            String json = body.string();
            if(json == null) {
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (2)");
            }

            // A recheck stores only this one response, in backendRawDataFromRecheck. During
            // polling, the caller's array keeps growing, so backendRawData holds every response so
            // far as a JSON array of strings.
            if(isRecheck) {
                transaction.wasFirstResultResolutionUnknown = true;
                // reset
                transactionStatusJsonBatch = new JsonArray();
                transactionStatusJsonBatch.add(json);
                transaction.backendRawDataFromRecheck = transactionStatusJsonBatch.toString();
            } else {
                transactionStatusJsonBatch.add(json);
                transaction.backendRawData = transactionStatusJsonBatch.toString();
            }

            r = new Gson()
                    .fromJson(json, TransactionResultResponse.class);
        } catch (Exception e) {
            throw new CardReaderError("Error parsing response body", e);
        }

        // approved takes precedence over cancelled. Any other combination, including both flags
        // null, is REJECTED, with text such as "msg (code = c)" or just "msg" when responseCode is
        // empty.
        if(Objects.equals(r.approved, Boolean.TRUE)) {
            transaction.result = Transaction.Result.SUCCESS;
        } else if(Objects.equals(r.cancelled, Boolean.TRUE)) {
            transaction.result = Transaction.Result.CANCELLED;
        } else {
            transaction.result = Transaction.Result.REJECTED;
            transaction.resultText = StringUtils2.defaultIfNull(r.responseMessage, "");

            if(!StringUtils3.isEmpty(r.responseCode)) {
                transaction.resultText += " (code = " + StringUtils2.defaultIfNull(r.responseCode, "") + ")";
            }
        }
        // The stored amount includes the tip, the reverse of performTransaction's split. For
        // example, amount 1000 and tipAmount 150 give amount 1150 and amountGratuity 150.
        transaction.amount = StringUtils2.defaultIfNull(r.amount, 0L)
                + StringUtils2.defaultIfNull(r.tipAmount, 0L);
        transaction.amountGratuity = StringUtils2.defaultIfNull(r.tipAmount, 0L);
        transaction.cardBin = BackendUtils.extractBin(r.cardNumber);
        transaction.cardPanMasked = BackendUtils.maskCardNumber(r.cardNumber);
        if(r.customerReceipt != null) {
            transaction.backendCustomerReceipt = String.join("\n", r.customerReceipt);
        }
        if(r.merchantReceipt != null) {
            transaction.backendMerchantReceipt = String.join("\n", r.merchantReceipt);
        }
        transaction.cardApplicationId = StringUtils2.defaultIfNull(r.applicationId, "");
        transaction.cardApplicationLabel = StringUtils2.defaultIfNull(r.applicationLabel, "");
        // Any other entryMode, or null, leaves cardEntryType as it was.
        if(Objects.equals(r.entryMode, "CTLS")) {
            transaction.cardEntryType = Transaction.CardEntryType.CONTACTLESS;
        } else if(Objects.equals(r.entryMode, "EMV")) {
            transaction.cardEntryType = Transaction.CardEntryType.CHIP;
        } else if(Objects.equals(r.entryMode, "MSR")) {
            transaction.cardEntryType = Transaction.CardEntryType.MAGNETIC_STRIPE;
        }
        if(Boolean.TRUE.equals(r.pinVerified)) {
            transaction.verificationMode = Transaction.VerificationMode.PIN;
        }
        // Checked after the PIN flag, so when both flags are true the verification mode ends as
        // SIGNATURE.
        if(Boolean.TRUE.equals(r.signatureRequired)) {
            transaction.verificationMode = Transaction.VerificationMode.SIGNATURE;
            transaction.requiresSignature = true;
        }
        transaction.merchantCode = StringUtils2.defaultIfNull(r.merchantCode, "");
        transaction.backendTransactionRrn = StringUtils2.defaultIfNull(r.rrn, "");
        transaction.authorizationCode = StringUtils2.defaultIfNull(r.authorizationCode, "");
        // A null or zero timestamp leaves backendDate unchanged; otherwise the value is used as
        // epoch milliseconds.
        if(StringUtils2.defaultIfNull(r.timestamp, 0L) != 0) {
            transaction.backendDate = new Date(r.timestamp);
        }

        return 200;
    }

    @Override
    public List<Transaction> checkResolution(Transaction originalTransaction) {
        try {
            ensurePaired();

            Transaction transaction = originalTransaction;
            // The status code is ignored; callers see only the fields changed on the transaction.
            // Passing null for the batch works because a recheck builds its own array.
            queryTransactionStatus(transaction, true, null);
        } catch (Exception e) {
            Logger2.error("Error comprobando resolucion transaccion", e);
        }

        // se devuelve la transaccion original, con los cambios hechos por queryTransactionStatus
        return Arrays.asList(originalTransaction);
    }

    @Override
    public boolean needsResolution(Transaction transaction) {
        if(transaction.result != Transaction.Result.RESOLUTION_UNKNOWN) {
            return false;
        }

        // backendTransactionId solo existe si el dorrevex acepto la peticion;
        // si no existe, la peticion fallo y nunca llego a procesarse.
        return !StringUtils3.isEmpty(transaction.backendTransactionId);
    }

    @Override
    public List<Transaction> performTransaction(Transaction transaction, ReaderStateListener listener) {
        ensurePaired();

        JsonArray transactionStatusJsonBatch = new JsonArray();

        SaleRequest req = new SaleRequest();
        if(transaction.type == Transaction.Type.COLLECT) {
            req.operation = "SALE";
            // The request carries the amount without the tip. For example, amount 1150 with
            // gratuity 150 sends amount 1000 and tipAmount 150.
            req.amount = transaction.amount - transaction.amountGratuity;
            req.tipAmount = transaction.amountGratuity;
            req.language = "es_ES";
            req.reference = transaction.reference;
        } else if(transaction.type == Transaction.Type.REFUND) {
            // Plain refunds start the cooldown and are rejected before any request is made.
            cooldownStart = System.currentTimeMillis();
            throw new CardReaderError("Not supported");
        } else if(transaction.type == Transaction.Type.REFUND_PREVIOUS_TRANSACTION) {
            if(transaction.refundBackendTransactionId == null
                    || transaction.refundBackendTransactionRrn == null
                    || transaction.refundBackendDate == null) {
                // no tenemos los datos necesarios para el reembolso, retornar FAILED
                transaction.result = Transaction.Result.FAILED;
                transaction.resultText = "Falta UTI/RRN/fecha";
                return Arrays.asList(transaction);
            } else {
                // 1000 * 60 * 57 = 3420000 ms. An original dated 30 minutes ago is reversed; one
                // dated 2 hours ago, or dated in the future (negative diff), is refunded.
                long seconds57min = 1000 * 60 * 57;
                long diff = (new Date().getTime() - transaction.refundBackendDate.getTime());
                if(diff >= 0 && diff < seconds57min) {
                    // la transaccion original ocurrio hace menos de 57 min: se anula
                    req.operation = "REVERSAL";
                    req.amount = transaction.amount - transaction.amountGratuity;
                    req.tipAmount = transaction.amountGratuity;
                    req.originalTransactionId = transaction.refundBackendTransactionId;
                    req.originalRrn = transaction.refundBackendTransactionRrn;
                    req.language = "es_ES";
                    req.reference = transaction.reference;
                } else {
                    // en otro caso se reembolsa
                    req.operation = "REFUND";
                    req.amount = transaction.amount - transaction.amountGratuity;
                    req.tipAmount = transaction.amountGratuity;
                    req.originalTransactionId = transaction.refundBackendTransactionId;
                    req.originalRrn = transaction.refundBackendTransactionRrn;
                    req.language = "es_ES";
                    req.reference = transaction.reference;
                }
            }
        }

        // hacer peticion
        Response<ResponseBody> response;
        try {
            Gson mapper = new Gson();
            String payload = mapper.toJson(req);

            response = api.createTransaction(bearerHeader(), terminalId, "true", "false", RequestBody.create(MediaType.parse("application/json"), payload)).execute();
            // Here 206 means the terminal is busy. cooldownStart is not reset on this path, so the
            // hint counts down from the previous failure, if any.
            if(!response.isSuccessful() || response.code()==206) {
                if(response.code() == 206) {
                    String message = "Ya hay una transacción en progreso ("+response.code()+")\n";
                    throw new CardReaderError(appendRetryHint(message).trim());
                }
                else {
                    String message = response.message();
                    if(message == null) {
                        message = "";
                    }

                    if(message.length() > 0) {
                        message = message + " ";
                    }
                    message = message + "(HTTP " + response.code() + ")";
                    cooldownStart = System.currentTimeMillis();
                    // Only 403 is reported as not paired, so callers can tell it apart from other
                    // HTTP errors.
                    if(response.code() == 403) {
                        throw new CardReaderNotPairedError("Error del datáfono: " + message);
                    } else {
                        throw new CardReaderError("Error del datáfono: " + message);
                    }
                }
            }
        } catch (IOException e) {
            // Errors that BackendUtils.isConnectionError accepts mark the result FAILED; any other
            // IOException keeps RESOLUTION_UNKNOWN, which travels with the ConnectionFailedError.
            Transaction.Result result = Transaction.Result.RESOLUTION_UNKNOWN;
            if(BackendUtils.isConnectionError(e)) {
                result = Transaction.Result.FAILED;
            }

            // For a local terminal, this specific stream error becomes a CardReaderError with a
            // retry hint and leaves cooldownStart unchanged.
            if(isLocal() && e.getMessage() != null && e.getMessage().startsWith("unexpected end of stream on")) {
                // posible error en WebLink
                String message = "Posible error en WebLink.";
                throw new CardReaderError(appendRetryHint(message));
            }

            cooldownStart = System.currentTimeMillis();
            throw new ConnectionFailedError(e, result);
        }

        // parsear
        TransactionResponse r;
        try {
            ResponseBody body = response.body();
            if(body == null) {
                cooldownStart = System.currentTimeMillis();
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (1)");
            }
            String json = body.string();
            if(json == null) {
                cooldownStart = System.currentTimeMillis();
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (2)");
            }

            // The batch starts with the creation response, and each polling response is appended
            // after it.
            transactionStatusJsonBatch.add(json);
            transaction.backendRawData = transactionStatusJsonBatch.toString();

            r  = new Gson().fromJson(json, TransactionResponse.class);
        } catch (Exception e) {
            cooldownStart = System.currentTimeMillis();
            throw new CardReaderError("Error parsing response body", e);
        }

        // Setting RESOLUTION_UNKNOWN lets queryTransactionStatus pass its guard. If the response
        // has no transactionId, the query returns -2 and the loop ends with the result still
        // unknown.
        transaction.backendTransactionId = r.transactionId;
        transaction.result = Transaction.Result.RESOLUTION_UNKNOWN;

        // polling
        while(true) {
            // The loop has no limit on attempts. It ends on any code other than 206, and any
            // exception from the query propagates out of this method.
            int c = queryTransactionStatus(transaction, false, transactionStatusJsonBatch);
            if(c == 206) {
                // resultado desconocido
                ThreadUtils.sleep(1000);
            }
            else {
                // resultado no desconocido; retornar el resultado
                break;
            }
        }

        // Every outcome other than SUCCESS starts the cooldown, including an unknown result left
        // by a -1 or -2.
        if(transaction.result != Transaction.Result.SUCCESS) {
            cooldownStart = System.currentTimeMillis();
        }

        return Arrays.asList(transaction);
    }

    /**
     * Needs no bearer token. On success it overwrites terminalId and token on this instance only;
     * 400, 402 and 403 each get their own message, and other failures report the code.
     */
    public void pair(String pairCode, String terminalName) {
        Response<ResponseBody> response;
        try {
            response = api.pair(pairCode, terminalName).execute();
            if(!response.isSuccessful()) {
                if(response.code() == 400) {
                    throw new CardReaderError("Invalid input parameters (" + response.code() + ")");
                }
                if(response.code() == 402) {
                    throw new CardReaderError("Pairing mode not active in terminal (" + response.code() + ")");
                }
                if(response.code() == 403) {
                    throw new CardReaderError("Terminal not in pairing mode (" + response.code() + ")");
                }
                throw new CardReaderError("HTTP response code is not successful ("+response.code()+")");
            }
        } catch (IOException e) { // error de conexion
            throw new CardReaderError(e);
        }

        // parsear
        try {
            ResponseBody body = response.body();
            if(body == null) {
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (1)");
            }
            String json = body.string();
            if(json == null) {
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null (2)");
            }
            PairingResponse r = new Gson().fromJson(json, PairingResponse.class);
            // Gson returns null for an empty body, which is caught here instead of failing on the
            // field reads.
            if(r == null) {
                throw new CardReaderError("HTTP response code is " + response.code() + " but response body is null");
            }
            terminalId = r.terminalId;
            token = r.token;
        } catch (Exception e) {
            throw new CardReaderError("Error parsing response body", e);
        }
    }

    public boolean isLocal() {
        return host.startsWith("127.0.0.1:");
    }

    public boolean isLocalServerReachable() {
        boolean result = true;

        if(!isLocal()) {
            throw new IllegalStateException();
        }

        String portSplit = host.split(":", 2)[1];
        int port;
        try {
            port = Integer.parseInt(portSplit);
        } catch (Exception e) {
            Logger2.debug("Error parsing host: " + host + " ("+e.getMessage()+")");
            return result;
        }

        try {
            Socket sock = new Socket();
            sock.connect(new InetSocketAddress("127.0.0.1", port), 5000);
            sock.close();
        } catch (IOException ce) {
            result = false;
        }

        return result;
    }

    @Override
    public BackendType getType() {
        return BackendType.LOOMIS_WEBLINK;
    }

    /**
     * Every call site except pair runs after ensurePaired, so the token is non-empty there.
     */
    private String bearerHeader() {
        return "Bearer "+token;
    }

    private static void logHttp(String message) {
        log.info("HTTP: " + message);
    }
}
