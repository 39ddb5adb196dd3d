/*
 * Keeps a point-of-sale database in step with a remote POS payment API over HTTP, in both
 * directions. start checks parameters, builds an OkHttp client whose body-level logging goes
 * through SundayHttpLogger bound to this instance, and launches a background thread running
 * runLoop. runLoop obtains the venue API key, registers the local tables once and maps them to
 * remote table ids. Every ten seconds it then imports remote payments through syncPayments, pushes
 * open orders with their lines and local payments through putOrders, and sends closing records for
 * linked orders deleted locally. The private request methods share httpClient, baseUrl,
 * venueApiKey and logBuffer, so start and the key lookup in runLoop must run before any of them.
 */
package app.sunday;

import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.model.ParameterValue;

import android.util.Log;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.Json;

import app.ui2.SqlUtils;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;
import org.apache.commons.lang3.time.DateUtils;
import com.bratatix.tpvand2.Database;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.db.MySqlUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import app.migration.ParameterStore;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import app.pago.PaymentType;

import app.bd.ResultSetUtils;

import app.ui2.Logger2;

import app.net.HttpClient;
import util.ThreadUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.logging.HttpLoggingInterceptor.Level;

import ui.UiThread;

public class SundayIntegration {
    /**
     * Static switch that isEnabled checks together with the active parameter; both must be true
     * before start or syncPayments do anything.
     */
    public static boolean enabled = false;
    /** The address of Sunday's POS API; a run points it at its own server. */
    public static String serverUrl = "https://api.pos.demo.sundayapp.xyz";

    /**
     * Built in start with the logging interceptor and null until then, so every request method
     * depends on start having run.
     */
    OkHttpClient httpClient;
    /**
     * Copied from serverUrl in start, so a later change to serverUrl does not reach a client that
     * is already running.
     */
    String baseUrl;
    /**
     * Set in runLoop from the stored parameter or from putVenueApiKey, and sent as the
     * Venue-Api-Key header by every request except putVenueApiKey.
     */
    String venueApiKey;
    Thread thread;
    /**
     * Cleared before each request and written into the error log when that request fails, so the
     * logged text covers only the current call.
     */
    StringBuilder logBuffer = new StringBuilder();
    /**
     * Maps a local mesas id to the remote partnerTableId; runLoop builds it once from getTables
     * and reuses it on later passes while it is non-null.
     */
    Map<Integer, String> tableMapping = null;
    /**
     * Monitor that serializes calls to syncPayments, which is public and can be reached from
     * outside the loop thread.
     */
    private final Object lock = new Object();

    /**
     * Both formats work in UTC. The millisecond one is used for every timestamp sent and for the
     * from/to query values, while a payment's createdAt is parsed with the plain one first and
     * then with this one.
     */
    private static final FastDateFormat dateFormatMillis = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", TimeZone.getTimeZone("UTC"));
    private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ", TimeZone.getTimeZone("UTC"));

    /**
     * Persists the current value of the API key parameter. runLoop posts this to the UI thread
     * after setting a newly obtained key; a failed save only shows a message and leaves the key in
     * memory for this run.
     */
    private static void clearStoredApiKey() {
        try {
            AppParamDefinitions.sundayApiKey.save();
        } catch (SQLException throwables) {
            Dialogs.showMessage("Error guardando parametro SUNDAY_API_KEY");
        }
    }

    /**
     * Fetches payments grouped by order from GET /payments. Each non-null bound becomes a from or
     * to query parameter, formatted in UTC with milliseconds and URL-encoded, so with both null no
     * query string is sent. A failed status, a missing body or an unparsable array is logged with
     * the captured HTTP text and turned into SundayApiException.
     */
    private JsonArray getPayments(Date from, Date to) throws IOException {
        String url = baseUrl + "/payments";
        String params="";

        if (from != null) {
            // The first parameter opens the query with ? and a later one joins with &: from alone
            // gives "?from=...", both bounds give "?from=...&to=...".
            if (params.isEmpty()) params += "?"; else params+="&";
            try {
                params += "from=" + URLEncoder.encode(dateFormatMillis.format(from), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        if (to != null) {
            if (params.isEmpty()) params += "?"; else params+="&";
            try {
                params += "to=" + URLEncoder.encode(dateFormatMillis.format(to), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        Request request = new okhttp3.Request.Builder()
                .url(url+params)
                .addHeader("Venue-Api-Key", venueApiKey)
                .method("GET", null)
                .build();
        logBuffer.setLength(0);
        Response response = httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        // A non-2xx status or a missing body counts as an error and is logged with the captured
        // exchange.
        if (!response.isSuccessful() || responseBody == null) {
            Logger2.error("Error en sundayGetPayments:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
        try {
            return Json.parse(responseBody.string()).asArray();
        } catch (Exception e) {
            Logger2.error("Error interpretando respuesta sundayGetPayments:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
    }

    /**
     * Reads the remote table list from GET /tables; runLoop expects a "tables" array whose entries
     * carry venueTableId and partnerTableId.
     */
    private JsonObject getTables() throws IOException {
        String url = baseUrl + "/tables";
        Request request = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Venue-Api-Key", venueApiKey)
                .method("GET", null)
                .build();
        logBuffer.setLength(0);
        Response response = httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful() || responseBody == null) {
            Logger2.error("Error en sundayGetTables:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
        try {
            return Json.parse(responseBody.string()).asObject();
        } catch (Exception e) {
            Logger2.error("Error interpretando respuesta sundayGetTables:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
    }
    /**
     * Registers tables with POST /tables. A 409 Conflict status is accepted like a success and its
     * body is still parsed, so runLoop's first pass continues past it.
     */
    private JsonValue postTables(JsonValue jsonTables) throws IOException {
        String url = baseUrl + "/tables";
        Request request = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Venue-Api-Key", venueApiKey)
                .method("POST", RequestBody.create(MediaType.parse("application/json"), jsonTables.toString()))
                .build();
        logBuffer.setLength(0);
        Response response = httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if ((!response.isSuccessful() && response.code()!=409) || responseBody == null) {
            Logger2.error("Error en sundayPostTables:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
        try {
            return Json.parse(responseBody.string());
        } catch (Exception e) {
            Logger2.error("Error interpretando respuesta sundayPostTables:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
    }
    /**
     * Sends a batch of orders with PUT /orders. runLoop reads an "orders" array from the reply,
     * with a state, venueOrderId and partnerOrderId in each entry. Only the status is checked
     * before the body is parsed, and any failure while parsing becomes SundayApiException.
     */
    private JsonObject putOrders(JsonObject result) throws IOException {
        String url = baseUrl + "/orders";
        Request request = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Venue-Api-Key", venueApiKey)
                .method("PUT", RequestBody.create(MediaType.parse("application/json"), result.toString()))
                .build();
        logBuffer.setLength(0);
        Response response = httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful()) {
            Logger2.error("Error en sundayPutOrders:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
        try {
            return Json.parse(responseBody.string()).asObject();
        } catch (Exception e) {
            Logger2.error("Error interpretando respuesta sundayPutOrders:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
    }
    /**
     * Exchanges the configured venue code for a venue API key with PUT /venue-api-key. It sends
     * {"venueCode": ...} and authenticates with a Pos-Api-Key header instead of the venue key,
     * which is not known yet when this runs.
     */
    private JsonObject putVenueApiKey(String venueCode) throws IOException {
        String url = baseUrl + "/venue-api-key";
        JsonObject jsonObject = Json.object();
        jsonObject.add("venueCode", venueCode);

        Request request = new okhttp3.Request.Builder()
                .url(url)
                .addHeader("Pos-Api-Key", "<POS_API_KEY>")
                .method("PUT", RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                .build();
        logBuffer.setLength(0);
        Response response = httpClient.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful() || responseBody == null) {
            Logger2.error("Error en sundayVenueApiKey:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
        try {
            return Json.parse(responseBody.string()).asObject();
        } catch (Exception e) {
            Logger2.error("Error interpretando respuesta sundayVenueApiKey:\n" + logBuffer.toString());
            throw new SundayApiException();
        }
    }

    /**
     * Imports remote payments into the local order tables. It fetches the range and collects the
     * partner order and payment ids. It then loads which payment ids are already linked through
     * sunday_cobros_p1 and which partner orders map to a local n_parte through sunday_p1, and
     * writes each new payment in its own transaction. Already linked ids are skipped, so a
     * repeated call with an overlapping or open range does not record a payment twice.
     */
    public void syncPayments(Connection connection, Date from, Date to) throws IOException, SQLException {
        if (!isEnabled()) return;
        synchronized (lock) {
            JsonArray payments = getPayments(from, to);
            if (payments.isEmpty()) return;
            // Ids are collected into sets so each lookup query carries every id once, even when
            // several orders repeat one.
            Set<String> partnerOrderIds = new HashSet<>();
            Set<String> partnerPaymentIds = new HashSet<>();
            for (JsonValue orderJson : payments) {
                JsonObject order = orderJson.asObject();
                partnerOrderIds.add(order.get("partnerOrderId").asString());
                for (JsonValue paymentJson : order.get("payments").asArray()) {
                    JsonObject payment = paymentJson.asObject();
                    String id = payment.get("partnerPaymentId").asString();
                    partnerPaymentIds.add(id);
                }
            }

            StringBuilder sb = new StringBuilder();
            //Comprobar los id de pagos que ya se han registrado
            sb.append("SELECT sunday_partner_payment_id FROM cobros_p1 cp1 JOIN sunday_cobros_p1 scp1 ON (cp1.id = scp1.cp1_id) WHERE sunday_partner_payment_id IN (NULL");
            for (String partnerPaymentId : partnerPaymentIds) {
                sb.append(",").append(SqlUtils.quoteString(partnerPaymentId));
            }
            sb.append(")");
            ResultSet payedSet = connection.createStatement().executeQuery(sb.toString());
            Set<String> registeredPayments = new HashSet<String>();
            while (payedSet.next()) registeredPayments.add(payedSet.getString("sunday_partner_payment_id"));
            payedSet.getStatement().close();
            sb.setLength(0);
            //Obtener los n_parte de los pedidos
            sb.append("SELECT p1.n_parte, sp1.sunday_partner_order_id FROM p1011997 p1 JOIN sunday_p1 sp1 ON (p1.n_parte = sp1.n_parte) WHERE sp1.sunday_partner_order_id IN (NULL");
            for (String partnerOrderId : partnerOrderIds) {
                sb.append(",").append(SqlUtils.quoteString(partnerOrderId));
            }
            sb.append(")");
            ResultSet orderIdSet = connection.createStatement().executeQuery(sb.toString());
            // The map goes from sunday_partner_order_id to n_parte and is keyed by the
            // partnerOrderId of each fetched order below.
            Map<String, Integer> nParteToPartnerOrderIdMap = new HashMap<>();
            while (orderIdSet.next()) {
                nParteToPartnerOrderIdMap.put(orderIdSet.getString("sunday_partner_order_id"), orderIdSet.getInt("n_parte"));
            }
            orderIdSet.getStatement().close();
            for (JsonValue orderJson : payments) {
                JsonObject order = orderJson.asObject();
                // Each partnerOrderId is expected to have a sunday_p1 row. Payments of an order
                // without one are skipped.
                Integer nParteValue = nParteToPartnerOrderIdMap.get(order.get("partnerOrderId").asString());
                if (nParteValue == null) continue;
                int nParte = nParteValue;
                for (JsonValue paymentJson : order.get("payments").asArray()) {
                    JsonObject payment = paymentJson.asObject();
                    //Procesar el cobro
                    String id = payment.get("partnerPaymentId").asString();
                    // A payment already linked to a cobros_p1 row is skipped, so repeated or
                    // overlapping syncs insert nothing new for it.
                    if (registeredPayments.contains(id)) continue;
                    // Amounts arrive in cents: orderAmount 1250 and tipsAmount 150 give importe
                    // 12.50, propina 1.50 and entrega 14.00, and the tip is stored as cambio.
                    double importe = payment.get("orderAmount").asDouble()/100.0;
                    double propina = payment.get("tipsAmount").asDouble()/100.0;
                    double entrega = importe+propina;
                    payment.get("currency").asString();
                    Date date;
                    try {
                        // If neither format parses createdAt, the RuntimeException ends the whole
                        // sync. Payments written earlier in this call stay committed, and the rest
                        // are left for a later call.
                        date = dateFormat.parse(payment.get("createdAt").asString());
                    } catch (ParseException e) {
                        try {
                            date = dateFormatMillis.parse(payment.get("createdAt").asString());
                        } catch (ParseException e2) {
                            throw new RuntimeException("No se puede interpretar la fecha del cobro \"" + id + "\": " + payment.get("createdAt").asString());
                        }
                    }
                    try {
                        // Each payment is one transaction: the cobros_p1 row, its sunday_cobros_p1
                        // link using the generated id, the event log entry, the order update and a
                        // print queue row. Turning auto-commit back on at the end commits them
                        // together.
                        connection.setAutoCommit(false);
                        Statement statement = connection.createStatement();
                        ParameterValue sundayPaymentCode = AppParamDefinitions.sundayPaymentMethod;
                        // The payment method code comes from the configured payment method
                        // parameter, and id_cierre 0 and the current terminal and sales point ids
                        // are stored with it.
                        statement.execute("INSERT INTO cobros_p1 SET n_parte = " + nParte + ",idcobro = " + SqlUtils.quoteString(sundayPaymentCode.getString()) + ",id_cierre = 0,importe = " + importe + ",entrega = " + entrega + ",cambio = " + propina + ",fecha = " + SqlUtils.toDateLiteral(date) + ",id_puesto = " + ParameterStore.getPuestoId() + ",puntoventa = " + ParameterStore.getPuntoVentaId(), Statement.RETURN_GENERATED_KEYS);
                        ResultSet rs = statement.getGeneratedKeys();
                        // The link row needs the generated cobros_p1 id, so with no generated key
                        // the transaction is aborted through the catch below.
                        if (!rs.next()) throw new IllegalStateException();
                        int cp1Id = rs.getInt(1);
                        statement.execute("INSERT INTO sunday_cobros_p1 SET cp1_id = " + cp1Id + ", sunday_partner_payment_id = " + SqlUtils.quoteString(id) + ", puntoventa = " + ParameterStore.getPuntoVentaId());

                        // The amount in the event text uses Locale.US, so it prints with a dot and
                        // two decimals, such as 12.50; the raw payment JSON is attached as well.
                        AppUtils.logEvent(connection, "PAGOSUNDAY", "Pago de Sunday de " + String.format(Locale.US, "%.2f", importe), "", "", nParte, 0.0, 0, false, payment.toString());

                        // importecobrado grows by the amount but LEAST caps it at the order total.
                        // entrega and cambio add the delivered sum and the tip without a cap, and
                        // comenzado is set to 1.
                        statement.execute("UPDATE p1011997 SET comenzado = 1, importecobrado = LEAST(total, importecobrado + " + importe + "), entrega = entrega + " + entrega + ", cambio = cambio + " + propina + ", idcobro = idcobro + " + SqlUtils.quoteString(sundayPaymentCode.getString()) + " WHERE n_parte = " + nParte);
                        // A failure inserting the print queue row is ignored, so the payment
                        // itself still commits.
                        try {
                            statement.execute("INSERT INTO impresion SET id_doc = " + nParte + ", puntoventa = " + ParameterStore.getPuntoVentaId() + ", camarero = 0, tipo = 90, puesto = " + ParameterStore.getPuestoId() + ", imp = 0, id_mesa = 0, id_sala = (select id_seccion from p1011997 where n_parte = " + nParte + ")");
                        } catch (Exception e){
                        }
                        statement.close();
                        connection.setAutoCommit(true);
                    } catch (Exception e) {
                        MySqlUtil.resetAndClose(connection);
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Starts the background sync when it is enabled and a venue code is set, and otherwise returns
     * early, showing a message when the code is empty. The thread is started last, so httpClient
     * and baseUrl are set before runLoop uses them.
     */
    public void start() {
        if (!isEnabled()) return;
        if (AppParamDefinitions.sundayVenueCode.getString().isEmpty()) {
            Dialogs.showMessage("Parametro SUNDAY_VENUE_CODE vacio, por favor rellenelo.");
            return;
        }
        ParameterValue sundayDecimals = AppParamDefinitions.amountDecimals;
        // Amounts are sent as whole cents through Math.round(value * 100), so a third decimal
        // cannot be represented. The setting is lowered to 2 and saved before the thread starts,
        // and a failed save aborts start.
        if (sundayDecimals.getInt() > 2) {
            sundayDecimals.setInt(2);
            try {
                sundayDecimals.save();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            Dialogs.showWarning("Sunday no es compatible con mas de 2 decimales en los importes. Se ha reducido el n\u00famero de decimales a 2.");
        }
        okhttp3.OkHttpClient.Builder httpClientBuilder = HttpClient.newBuilder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new SundayHttpLogger(this));
        interceptor.setLevel(Level.BODY);
        httpClientBuilder.addInterceptor(interceptor);

        httpClient = httpClientBuilder.build();
        baseUrl = serverUrl;

        thread = new Thread(this::runLoop);
        thread.setName("Sunday Integration Thread");
        thread.start();
    }

    /**
     * Runs on the integration thread. It first resolves the venue API key, then repeats one sync
     * pass every ten seconds while the active parameter stays true. A failure inside a pass is
     * logged and shown in a dialog, and the loop goes on with the next pass.
     */
    public void runLoop() {
        try {
            // The loop reads its last check from this machine's row, made here from the default the first time.
            AppParamDefinitions.sundayLastPaymentCheck.save();
            ParameterValue sundayApiKey = AppParamDefinitions.sundayApiKey;
            // With no stored key, one is requested with the venue code and stored as
            // "key:venueCode". Otherwise the part before the first colon is used, so "abc123:V01"
            // gives "abc123". A failure here ends runLoop before the loop starts.
            if (sundayApiKey.getString().isEmpty()) {
                String venueCode = AppParamDefinitions.sundayVenueCode.getString();
                JsonObject venueApiKeyResponse = putVenueApiKey(venueCode);
                venueApiKey = venueApiKeyResponse.get("venueApiKey").asString();
                sundayApiKey.setString(venueApiKey + ":" + venueCode);

                // The save runs on the UI thread, while venueApiKey is already set for this run.
                UiThread.runOnUiThread(() -> clearStoredApiKey());
            } else {
                venueApiKey = sundayApiKey.getString().split(":")[0];
            }
        } catch (Exception e) {
            Logger2.error("Error recuperando API key de Sunday", e);
            Dialogs.showError("Ha ocurrido un error recuperando API key de Sunday. Compruebe que tiene conexi\u00f3n a internet y que el parametro SUNDAY_VENUE_CODE es correcto.");
            return;
        }

        Connection connection = null;
        boolean first = true;
        // The loop tests only the parameter and not the static enabled flag, so clearing enabled
        // alone does not stop a running thread.
        while (AppParamDefinitions.sundayActive.getBoolean()) {
            try {
                // A connection that syncPayments closed after a failed payment is replaced here at
                // the start of the next pass.
                if (connection == null || connection.isClosed()) {
                    connection = Database.createConnection();
                }
                // On the first pass each row of mesas is posted on its own as a one-element array.
                // An error aborts the pass and leaves first true, so the next pass posts every
                // table again.
                if (first) {
                    ResultSet cur = connection.createStatement().executeQuery("SELECT id, nombre FROM mesas");
                    while (cur.next()) {
                        JsonArray tableList = new JsonArray();
                        JsonObject table = new JsonObject();
                        // The local id is sent as its decimal string, the same form later compared
                        // with venueTableId when tableMapping is built.
                        table.add("venueTableId", "" + cur.getInt("id"));
                        table.add("venueTableName", cur.getString("nombre"));
                        tableList.add(table);
                        postTables(tableList);
                    }
                    first = false;
                }
                // Working on a local copy means the field receives the mapping only once it is
                // fully built; if getTables fails, the field stays null and the mapping is rebuilt
                // on the next pass.
                Map<Integer, String> tableMapping = this.tableMapping;
                if (tableMapping == null) {
                    tableMapping = new HashMap<>();
                    JsonObject tables = getTables();
                    ResultSet cur = connection.createStatement().executeQuery("SELECT id FROM mesas");
                    // Each remote table is matched by comparing its venueTableId with the local id
                    // read as a string, and the same result set is rewound for every remote entry.
                    // Remote tables with no local match are left out.
                    for (JsonValue el : tables.get("tables").asArray()) {
                        String venueTableId = el.asObject().get("venueTableId").asString();
                        String partnerTableId = el.asObject().get("partnerTableId").asString();
                        cur.beforeFirst();
                        while (cur.next()) {
                            if (venueTableId.equals(cur.getString("id"))) {
                                tableMapping.put(cur.getInt("id"), partnerTableId);
                                break;
                            }
                        }
                    }
                    cur.close();
                    this.tableMapping = tableMapping;
                }

                // The last check time is read from this machine's parameter row, and a missing row
                // aborts the pass.
                ResultSet resultSet = connection.createStatement().executeQuery("SELECT valor FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + " AND clave = 'SUNDAY_ULTIMA_COMPROBACION_COBROS'");
                if (!resultSet.first()) throw new RuntimeException("No se encuentra el parametro SUNDAY_ULTIMA_COMPROBACION_COBROS");
                String ultimaComprobacion = resultSet.getString("valor");
                resultSet.getStatement().close();
                Date ultimaComprobacionDate;
                try {
                    // An unparsable value is taken as now, which skips the backfill below.
                    ultimaComprobacionDate = SqlUtils.DATE_TIME_FORMAT.parse(ultimaComprobacion);
                } catch (ParseException e) {
                    ultimaComprobacionDate = new Date();
                }
                Date currentTime = new Date();
                // After more than 30 days without a check, payments are fetched in 29-day windows
                // from 15 days before the last check to 15 days after now. A last check 100 days
                // ago gives windows starting at -115, -86, -57, -28 and +1 days, with the last one
                // cut off at +15: five calls.
                if (ultimaComprobacionDate.before(DateUtils.addDays(currentTime, -30))) {
                    //Si la ultima comprobacion es antigua, se recuperan los cobros por tramos de 29 dias
                    Date date = DateUtils.addDays(ultimaComprobacionDate, -15);
                    Date limit = DateUtils.addDays(currentTime, 15);
                    while (date.before(limit)) {
                        Date to = DateUtils.addDays(date, 29);
                        if (to.after(limit)) to = limit;
                        syncPayments(connection, date, to);
                        date = DateUtils.addDays(date, 29);
                    }
                }
                syncPayments(connection, null, null);
                // The new last check is stored only after both sync steps succeed, so a failure
                // keeps the old value and the backfill is tried again.
                executeAndClose(connection, "UPDATE parametros2 SET valor = " + SqlUtils.toDateLiteral(currentTime) + " WHERE clave_paso = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + " AND clave = 'SUNDAY_ULTIMA_COMPROBACION_COBROS'");

                // Selects this sales point's orders that are still open (enlazado not 'S'), plus
                // linked orders not yet marked closed in sunday_p1, ordered by n_parte so their
                // lines and payments can be walked in the same order.
                ResultSet cur = connection.createStatement().executeQuery(
                        "SELECT p1.n_parte, p1.kilometros, p1.id_sintoma, p1.total, p1.fecha_fac, p1.fecha_fin, p1.enlazado, sp1.sunday_partner_order_id, sp1.sunday_partner_table_id, sp1.sunday_cerrado FROM p1011997 p1 LEFT JOIN sunday_p1 sp1 ON (p1.n_parte = sp1.n_parte) WHERE p1.puntoventa = " + ParameterStore.getPuntoVentaId() + " AND (p1.enlazado <> 'S' OR (sp1.sunday_partner_order_id IS NOT NULL AND sp1.sunday_cerrado = 0)) " +
                                "ORDER BY p1.n_parte");
                // The order push is skipped entirely when no order qualifies.
                if (!ResultSetUtils.isEmpty(cur)) {
                    // The n_parte list starts with NULL so the IN clauses stay valid. The lines
                    // and payments result sets below are both ordered by n_parte so they can be
                    // read alongside cur.
                    StringBuilder nParteList = new StringBuilder("NULL");
                    cur.beforeFirst();
                    while (cur.next()) {
                        nParteList.append(",").append(cur.getInt("n_parte"));
                    }

                    ResultSet lineas = connection.createStatement().executeQuery(
                            "SELECT num, n_parte, codart, descrip, cantidad, pre_vent, iva, ivainc, importe, impoiva, descuento, repar FROM p2011997 WHERE n_parte IN (" +nParteList.toString() + ") " +
                                    "ORDER BY n_parte, num");
                    ResultSet cobros = connection.createStatement().executeQuery(
                            "SELECT cp1.*, fc.tipo, scp1.sunday_partner_payment_id FROM cobros_p1 cp1 LEFT JOIN fcobros fc ON (fc.codigo = cp1.idcobro) LEFT JOIN sunday_cobros_p1 scp1 ON (cp1.id = scp1.cp1_id) WHERE cp1.n_parte IN (" +nParteList.toString() + ") " +
                                    "ORDER BY cp1.n_parte, cp1.id");
                    // The request is built as text and parsed back before sending, so a malformed
                    // piece fails with an exception before any request is made.
                    StringBuilder out = new StringBuilder();
                    out.append("{");
                    out.append("  \"orders\": [");
                    cur.beforeFirst();
                    boolean firstOrder = true;
                    while (cur.next()) {
                        // id_sintoma is looked up in tableMapping as the local table id. An order
                        // with no table or an unmapped one is skipped unless it is already linked,
                        // in which case the table id stored in sunday_p1 is reused.
                        int symptom = cur.getInt("id_sintoma");
                        String tableId = tableMapping.get(symptom);
                        if (symptom == 0 || tableId == null) {
                            if (cur.getString("sunday_partner_order_id") == null) continue;
                            tableId = cur.getString("sunday_partner_table_id");
                        }
                        if (firstOrder) {
                            firstOrder = false;
                        } else {
                            out.append(",");
                        }
                        out.append("    {");
                        out.append("      \"order\": {");
                        out.append("        \"partnerTableId\": \"" + escapeJson(tableId) + "\",");
                        out.append("        \"venueOrderId\": \"" + cur.getInt("n_parte") + "\",");
                        // The guest count comes from kilometros with a floor of 1, so 0 or a
                        // negative value is sent as 1.
                        out.append("        \"numberOfGuest\": " + Math.max(1, cur.getInt("kilometros")) + ",");
                        out.append("        \"currency\": \"EUR\",");
                        // Money is sent in cents, so a total of 25.50 becomes 2550.
                        out.append("        \"orderAmount\": " + Math.round(cur.getDouble("total") * 100) + ",");
                        out.append("        \"products\": [");
                        boolean firstProduct = true;
                        // lineas is positioned at this order's rows and walked while n_parte
                        // matches; every branch must call next so the walk advances.
                        ResultSetUtils.seek(lineas, "n_parte", cur.getInt("n_parte"));
                        while (!ResultSetUtils.isAfterLast(lineas) && lineas.getInt("n_parte") == cur.getInt("n_parte")) {
                            // Lines whose repar type is not billed are left out of the products.
                            if (!OrderLine.isBilledType(lineas.getInt("repar"))) {
                                lineas.next();
                                continue;
                            }

                            double origCantidad = lineas.getDouble("cantidad");
                            // Quantities are sent in hundredths, so 3 becomes 300. For 0.125,
                            // cantidad100 is 13 and resCantidad is 0.13, which differs from the
                            // original, so the else branch below is taken.
                            long cantidad100 = Math.round(origCantidad * 100);
                            double resCantidad = cantidad100 / 100.0;
                            double origImporte = lineas.getDouble("importe");
                            // When the stored amount excludes VAT (ivainc 0), the VAT amount is
                            // added to it, and precioUnitario is that amount divided by the
                            // quantity.
                            if (lineas.getInt("ivainc") == 0) origImporte = origImporte + lineas.getDouble("impoiva");
                            double precioUnitario = origImporte / origCantidad;
                            double preVent = lineas.getDouble("pre_vent");

                            if (lineas.getInt("ivainc") == 0) preVent = lineas.getDouble("iva");
                            // origCalcImp is the undiscounted amount: list price times quantity,
                            // plus VAT when prices exclude it. The discount sent below is its
                            // difference from origImporte; price 10, quantity 2 and importe 18
                            // with VAT included give 2.00, sent as 200.
                            double origCalcImp = lineas.getDouble("pre_vent") * origCantidad;
                            if (lineas.getInt("ivainc") == 0) origCalcImp = origCalcImp * (1 + lineas.getDouble("iva") / 100.0);

                            if (firstProduct) {
                                firstProduct = false;
                            } else {
                                out.append(",");
                            }
                            out.append("          {");
                            out.append("            \"id\": \"" + lineas.getInt("codart") + "\",");
                            out.append("            \"sku\": \"" + lineas.getInt("codart") + "\",");
                            //Si la cantidad tiene decimales, el producto se envia con cantidad 100 y la cantidad original en el nombre
                            if (Math.abs(origCantidad - resCantidad) < 0.0000001) {
                                out.append("            \"name\": \"" + escapeJson(lineas.getString("descrip")) + "\",");
                                out.append("            \"quantity\": " + cantidad100 + ",");
                                out.append("            \"amount\": " + Math.round(precioUnitario * 100) + ",");
                            } else {
                                out.append("            \"name\": \"" + escapeJson("("+origCantidad+") "+lineas.getString("descrip")) + "\",");
                                out.append("            \"quantity\": 100,");
                                out.append("            \"amount\": " + Math.round(origImporte * 100) + ",");
                            }

                            out.append("            \"productVat\": [");
                            out.append("              {");
                            // Rates are also sent in hundredths: VAT 21 becomes 2100, and a
                            // discount of 10 becomes 1000.
                            out.append("                \"rate\": " + Math.round(lineas.getDouble("iva") * 100) + ",");
                            out.append("                \"amount\": " + Math.round(lineas.getDouble("impoiva") * 100));
                            out.append("              }");
                            out.append("            ],");
                            out.append("            \"discounts\": [");
                            if (lineas.getDouble("descuento") != 0) {
                                out.append("              {");
                                out.append("                \"name\": \"DESCUENTO\",");
                                out.append("                \"rate\": " + Math.round(lineas.getDouble("descuento") * 100) + ",");
                                out.append("                \"amount\": " + Math.round((origCalcImp - origImporte) * 100));
                                out.append("              }");
                            }
                            out.append("            ],");
                            out.append("            \"subProducts\": [");
                            out.append("            ]");
                            out.append("          }");
                            lineas.next();
                        }
                        out.append("        ],");
                        out.append("        \"payments\": [");
                        boolean firstPayment = true;
                        // Payments are walked the same way. Those with a partner payment id came
                        // in through syncPayments and are not sent back, so only payments taken
                        // locally are reported.
                        ResultSetUtils.seek(cobros, "n_parte", cur.getInt("n_parte"));
                        while (!ResultSetUtils.isAfterLast(cobros) && cobros.getInt("n_parte") == cur.getInt("n_parte")) {
                            if (cobros.getString("sunday_partner_payment_id") != null) {
                                cobros.next();
                                continue;
                            }

                            if (firstPayment) {
                                firstPayment = false;
                            } else {
                                out.append(",");
                            }
                            out.append("          {");
                            out.append("            \"venuePaymentId\": \"" + cobros.getInt("id") + "\",");
                            out.append("            \"orderAmount\": " + Math.round(cobros.getDouble("importe") * 100) + ",");
                            // A payment whose fcobros type equals PaymentType.DORREVEX is sent as
                            // CREDIT_CARD with its cambio as the tip; any other type goes as CASH
                            // with no tip.
                            if(cobros.getInt("tipo") == PaymentType.DORREVEX.code) {
                                out.append("            \"tipsAmount\": " + Math.round(cobros.getDouble("cambio") * 100) + ",");
                            } else {
                                out.append("            \"tipsAmount\": 0,");
                            }
                            out.append("            \"currency\": \"EUR\",");
                            if(cobros.getInt("tipo") == PaymentType.DORREVEX.code) {
                                out.append("            \"paymentType\": \"CREDIT_CARD\",");
                            } else {
                                out.append("            \"paymentType\": \"CASH\",");
                            }
                            // Payment times are sent in UTC with milliseconds, like openedAt and
                            // closedAt.
                            out.append("            \"createdAt\": \"" + escapeJson(dateFormatMillis.format(cobros.getTimestamp("fecha"))) + "\"");
                            out.append("          }");
                            cobros.next();
                        }
                        out.append("        ]");
                        out.append("      },");
                        // partnerOrderId is written only for orders already linked in sunday_p1,
                        // so an order sent for the first time has none.
                        if (cur.getString("sunday_partner_order_id") != null) out.append("      \"partnerOrderId\": \"" + escapeJson(cur.getString("sunday_partner_order_id")) + "\",");
                        out.append("      \"openedAt\": \"" + escapeJson(dateFormatMillis.format(cur.getTimestamp("fecha_fac"))) + "\"");
                        // closedAt is added only when the order is closed locally (enlazado 'S').
                        if (cur.getString("enlazado").equalsIgnoreCase("S")) out.append("      ,\"closedAt\": \"" + escapeJson(dateFormatMillis.format(cur.getTimestamp("fecha_fin"))) + "\"");
                        out.append("    }");
                    }
                    out.append("  ]");
                    out.append("}");

                    JsonObject jsonObject = Json.parse(out.toString()).asObject();
                    // The reply entries are handled one by one. A FAILED entry is logged and shows
                    // at most one dialog per batch, and every other entry updates sunday_p1.
                    jsonObject = putOrders(jsonObject);
                    boolean reportedError = false;
                    for (JsonValue order : jsonObject.get("orders").asArray()) {
                        JsonObject result = order.asObject();
                        String state = result.get("state").asString();
                        if (state.equals("FAILED")) {
                            if (!reportedError) {
                                reportedError = true;
                                Dialogs.showMessage("Error enviando pedido a Sunday. Consulte con su servicio tecnico.\n\n" + result.toString());
                            }
                            Logger2.error("Error de Sunday enviando pedido a Sunday:\n" + result.toString());
                            continue;
                        }
                        String venueOrderId = result.get("venueOrderId").asString();
                        String partnerOrderId = result.get("partnerOrderId").asString();

                        // The returned venueOrderId is looked up among the rows just sent, and the
                        // table id is worked out as it was when the order was built, so the stored
                        // id matches the one sent.
                        if (ResultSetUtils.find(cur, "n_parte", venueOrderId)) {
                            int symptom = cur.getInt("id_sintoma");
                            String tableId = tableMapping.get(symptom);
                            if (symptom == 0 || tableId == null) {
                                tableId = cur.getString("sunday_partner_table_id");
                            }

                            String setStr = "n_parte = " + cur.getInt("n_parte") + ", " +
                                    "fecha_fac = " + SqlUtils.quoteString(cur.getString("fecha_fac")) + ", " +
                                    "sunday_partner_order_id = " + SqlUtils.quoteString(partnerOrderId) + ", " +
                                    "sunday_partner_table_id = " + SqlUtils.quoteString(tableId) + ", " +
                                    "sunday_cerrado = " + (cur.getString("enlazado").equals("S") ? 1 : 0) + ", " +
                                    "puntoventa = " + ParameterStore.getPuntoVentaId();
                            // The first success for an order inserts its sunday_p1 row, and later
                            // ones update the row for the same n_parte and partner order id.
                            if (cur.getString("sunday_partner_order_id") == null) {
                                executeAndClose(connection, "INSERT INTO sunday_p1 SET " + setStr);
                            } else {
                                executeAndClose(connection, "UPDATE sunday_p1 SET " + setStr + " WHERE n_parte = " + cur.getInt("n_parte") + " AND sunday_partner_order_id = " + SqlUtils.quoteString(partnerOrderId));
                            }
                        } else {
                            if (!reportedError) {
                                reportedError = true;
                                Dialogs.showMessage("Error enviando pedido a Sunday. Consulte con su servicio tecnico.\n\nEl venueOrderId que han devuelto no es ninguno de los n_parte que hemos enviado.\n" + result.toString());
                            }
                            Logger2.error("Error enviando pedido a Sunday: El venueOrderId que han devuelto no es ninguno de los n_parte que hemos enviado.\n" + result.toString());
                        }
                    }
                    // These two result sets are opened only inside this branch, so they are closed
                    // here too.
                    lineas.getStatement().close();
                    cobros.getStatement().close();
                }
                cur.getStatement().close();
                // Finds linked orders still open on the remote side whose local order row no
                // longer exists.
                cur = connection.createStatement().executeQuery(
                        "SELECT sp1.n_parte, sp1.sunday_partner_order_id, sp1.sunday_partner_table_id, sp1.fecha_fac FROM sunday_p1 sp1 LEFT JOIN p1011997 p1 ON (p1.n_parte = sp1.n_parte) WHERE p1.n_parte IS NULL AND (sp1.sunday_partner_order_id IS NOT NULL AND sp1.sunday_cerrado = 0) " +
                                "ORDER BY sp1.n_parte");
                if (!ResultSetUtils.isEmpty(cur)) {
                    StringBuilder out = new StringBuilder();
                    out.append("{");
                    out.append("  \"orders\": [");
                    cur.beforeFirst();
                    boolean firstOrder = true;
                    // Each one is sent with no products or payments, a zero amount and one guest,
                    // and closed as of now.
                    while (cur.next()) {
                        String tableId = cur.getString("sunday_partner_table_id");
                        if (firstOrder) {
                            firstOrder = false;
                        } else {
                            out.append(",");
                        }
                        out.append("    {");
                        out.append("      \"order\": {");
                        out.append("        \"partnerTableId\": \"" + escapeJson(tableId) + "\",");
                        out.append("        \"venueOrderId\": \"" + cur.getInt("n_parte") + "\",");
                        out.append("        \"numberOfGuest\": 1,");
                        out.append("        \"currency\": \"EUR\",");
                        out.append("        \"orderAmount\": 0,");
                        out.append("        \"products\": [");
                        out.append("        ],");
                        out.append("        \"payments\": [");
                        out.append("        ]");
                        out.append("      },");
                        if (cur.getString("sunday_partner_order_id") != null) out.append("      \"partnerOrderId\": \"" + escapeJson(cur.getString("sunday_partner_order_id")) + "\",");
                        out.append("      \"openedAt\": \"" + escapeJson(dateFormatMillis.format(cur.getTimestamp("fecha_fac"))) + "\"");
                        out.append("      ,\"closedAt\": \"" + escapeJson(dateFormatMillis.format(new Date())) + "\"");
                        out.append("    }");
                    }
                    out.append("  ]");
                    out.append("}");

                    JsonObject jsonObject = Json.parse(out.toString()).asObject();
                    jsonObject = putOrders(jsonObject);
                    boolean reportedError = false;
                    for (JsonValue order : jsonObject.get("orders").asArray()) {
                        JsonObject result = order.asObject();
                        String state = result.get("state").asString();
                        if (state.equals("FAILED")) {
                            if (!reportedError) {
                                reportedError = true;
                                Dialogs.showMessage("Error enviando borrado de pedido a Sunday. Consulte con su servicio tecnico.\n\n" + result.toString());
                            }
                            Logger2.error("Error de Sunday enviando borrado de pedido a Sunday:\n" + result.toString());
                            continue;
                        }
                        String venueOrderId = result.get("venueOrderId").asString();
                        String partnerOrderId = result.get("partnerOrderId").asString();

                        // A successful reply deletes the sunday_p1 row so the order is not sent
                        // again; a FAILED reply keeps the row for the next pass.
                        if (ResultSetUtils.find(cur, "n_parte", venueOrderId)) {
                            executeAndClose(connection, "DELETE FROM sunday_p1 WHERE n_parte = " + cur.getInt("n_parte") + " AND sunday_partner_order_id = " + SqlUtils.quoteString(partnerOrderId));
                        } else {
                            if (!reportedError) {
                                reportedError = true;
                                Dialogs.showMessage("Error enviando borrado de pedido a Sunday. Consulte con su servicio tecnico.\n\nEl venueOrderId que han devuelto no es ninguno de los n_parte que hemos enviado.\n" + result.toString());
                            }
                            Logger2.error("Error enviando borrado de pedido a Sunday: El venueOrderId que han devuelto no es ninguno de los n_parte que hemos enviado.\n" + result.toString());
                        }
                    }
                }
                cur.getStatement().close();
            } catch (Exception e) {
                Logger2.error("Error en thread Sunday", e);
                Dialogs.showMessage("Ha ocurrido un error en la comunicaci\u00f3n con Sunday.\n\n" + Log.getStackTraceString(e));
            }
            // The pause follows every pass, whether it failed or not, and the parameter is checked
            // again after it.
            ThreadUtils.sleep(10 * 1000);
        }
    }

    /**
     * Both the static flag and the active parameter must be true.
     */
    public static boolean isEnabled() {
        return enabled && AppParamDefinitions.sundayActive.getBoolean();
    }

    /**
     * Escapes text with commons-lang StringEscapeUtils so it can sit inside the hand-built JSON
     * strings.
     */
    private String escapeJson(String str) {
        return StringEscapeUtils.escapeJson(str);
    }

    /**
     * Runs one statement and closes it in finally, so the statement is released even when
     * execution throws.
     */
    private static void executeAndClose(Connection connection, String sql) throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.execute(sql);
        } finally {
            statement.close();
        }
    }
}
