// Stand-in for an Artemis card terminal's web service (a device that cannot be had here): an
// HTTPS server on a loopback port with a self-signed certificate, answering tx_sale, tx_refund,
// tx_query, tx_confirmation and tx_revert from the request it gets.
// Rule: a sale is approved for the amount asked when it is at most LIMIT cents (1000.00), and
// declined (code "116", "DENEGADA") above it; a refund is approved for at most the amount of the
// sale it names (its operation number), else declined.
package standins.dorrevex;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * The answers are made entirely in software behind a certificate that keytool generates once into
 * the temporary directory and then reuses. A real card terminal carries its own certificate and
 * answers from the card it reads.
 */
public class ArtemisTerminal extends NanoHTTPD {
    public static final long LIMIT = 100000;
    private static final char[] PASSWORD = "standin".toCharArray();

    private final Map<String, Long> sales = new HashMap<>();
    private final Map<String, JsonObject> answers = new HashMap<>();
    private int nextOperation = 1;
    private JsonObject last;
    public int confirmations;
    public int reverts;

    public ArtemisTerminal(String host, int port) throws IOException {
        super(host, port);
        makeSecure(NanoHTTPD.makeSSLSocketFactory(keyStore(), keyManagers()), null);
    }

    private static File keyFile() throws IOException {
        File file = new File(System.getProperty("java.io.tmpdir"), "artemis-standin.p12");
        if (file.exists()) return file;
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "terminal", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        try {
            if (process.waitFor() != 0) throw new IOException("keytool failed");
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return file;
    }

    private static KeyStore keyStore() throws IOException {
        try (InputStream in = new FileInputStream(keyFile())) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            return store;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static KeyManagerFactory keyManagers() throws IOException {
        try {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore(), PASSWORD);
            return factory;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        JsonObject request;
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            String body = files.get("postData");
            request = body == null || body.isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.toString());
        }
        JsonObject answer;
        switch (session.getUri()) {
            case "/tx_sale":
                answer = operation(request, request.get("amount").getAsLong() <= LIMIT);
                if (answer.get("code").getAsString().equals("000")) sales.put(answer.get("operation").getAsString(), request.get("amount").getAsLong());
                break;
            case "/tx_refund":
                Long sold = request.has("operation") ? sales.get(request.get("operation").getAsString()) : null;
                answer = operation(request, sold != null && request.get("amount").getAsLong() <= sold);
                break;
            case "/tx_query":
                answer = answers.get(request.has("reference") ? request.get("reference").getAsString() : "");
                if (answer == null) answer = result("404", "OPERACION NO ENCONTRADA");
                break;
            case "/tx_confirmation":
                confirmations++;
                answer = result(last != null ? "000" : "404", last != null ? "CONFIRMADA" : "SIN OPERACION");
                break;
            case "/tx_revert":
                reverts++;
                answer = result("000", "ANULADA");
                last = null;
                break;
            default:
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", session.getUri());
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
    }

    private JsonObject operation(JsonObject request, boolean approved) {
        String reference = request.has("reference") ? request.get("reference").getAsString() : "";
        JsonObject answer = approved ? result("000", "APROBADA") : result("116", "DENEGADA");
        // Every approved answer carries the same fixed merchant, terminal, commerce and card
        // fields, and an authorization code worked out from the reference's hash. A real terminal
        // reports the card actually presented and the authorization code the card network returns.
        answer.addProperty("merchant", "999008881");
        if (approved) {
            answer.addProperty("operation", String.valueOf(nextOperation++));
            answer.addProperty("authorization", String.format("%06d", Math.abs(reference.hashCode()) % 1000000));
            Date now = new Date();
            JsonObject data = new JsonObject();
            data.addProperty("terminal", "00000001");
            data.addProperty("commerce_name", "COMERCIO DE PRUEBAS");
            data.addProperty("commerce_fuc", "999008881");
            data.addProperty("commerce_address", "CALLE FALSA 1");
            data.addProperty("entry_mode", 4);
            data.addProperty("aid", "A0000000031010");
            data.addProperty("card_label", "VISA");
            data.addProperty("masked_pan", "4000000000000002");
            data.addProperty("transaction_date", new SimpleDateFormat("dd/MM/yy").format(now));
            data.addProperty("transaction_time", new SimpleDateFormat("HH:mm").format(now));
            answer.add("data", data);
        }
        answers.put(reference, answer);
        last = answer;
        return answer;
    }

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }
}
