/*
 * Keeps a local reservations table in step with a remote booking API and pushes local account
 * events (guest counts, table changes, paid tickets, walk-ins) back to it. Outbound helpers take
 * an account number, find the linked remote id in reservas.beldato_id, build a JSON body, call the
 * Retrofit proxy synchronously and pass the reply through checkResponse, which turns any reply
 * without resp "1" into a RuntimeException. Inbound, startSyncThreads runs a loop that fetches
 * every reservation from today onward page by page. For each one it loads the matching local rows
 * and the table list, and syncReservation deletes, marks, inserts or updates rows and can seat
 * guests by opening an account. A watchdog thread reads a shared heartbeat and logs a thread dump
 * when the loop stalls, while the static lock keeps each sync pass and each walk-in insert from
 * interleaving.
 */
package beldato;

import app.model.AppParamDefinitions;

import app.model.RestaurantTable;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;

import okhttp3.OkHttpClient;

import app.ui2.Logger2;

import logging.Logger3;

import app.net.HttpClient;
import util.MathUtils;
import util.StringUtils2;
import util.ThreadUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

import app.bd.ResultSetUtils;

import app.trazas.ObjectUtil;

public class BeldaToSync {
    public static final Logger3 log = Logger3.getLogger("beldato", -2);

    /**
     * FastDateFormat instances are thread-safe, so these shared formats can be used both by the
     * sync thread and by callers on other threads. timeFormat also decides whether two walk-in
     * times fall in the same minute.
     */
    public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
    public static final FastDateFormat dateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");
    public static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm");
    /**
     * Held for a whole sync pass and for the walk-in block in createWalkInReservation, so a
     * walk-in never lands between the fetch and the writes of a pass. It also guards walkInTimes.
     */
    public static final Object lock = new Object();
    /**
     * Must be set true before startSyncThreads is called, which otherwise starts nothing. It is a
     * separate switch from the parameter checks in isEnabled.
     */
    public static boolean syncEnabled = false;
    /**
     * Table number to the last time used for a walk-in on that table. It is read and written only
     * under lock and held in memory only, so a new instance starts with no history.
     */
    private Map<String, Date> walkInTimes = new HashMap<>();

    /**
     * Retrofit proxy built once in the constructor; every remote call below goes through it.
     */
    private ReservationApi api;

    /** The production address; a run points it at its own server. */
    public static String serverUrl = "https://www.beldato.com/api/";



    /**
     * serverUrl is read only here, because Retrofit fixes its base URL at build time; changing the
     * static field later has no effect on an existing instance.
     */
    public BeldaToSync() {
        OkHttpClient.Builder clientBuilder = HttpClient.newBuilder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new ReservationLogger(this));
        // BODY level makes the interceptor pass full request and response bodies of every call to
        // ReservationLogger.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(logging);
        // The Gson converter lets the endpoints hand back JsonObject bodies, which the methods
        // below inspect directly.
        api = new Retrofit.Builder()
                .client(clientBuilder.build())
                .baseUrl(serverUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ReservationApi.class);
    }

    /**
     * Returns normally only when the body has a resp member whose string form is "1"; a null body,
     * a missing resp or any other value throws. For example {"resp":1} passes, since a numeric 1
     * reads back as "1", while {"resp":"0","error":"x"} throws with a message ending in x.
     */
    private void checkResponse(JsonObject body) {
        if (body == null) {
            throw new RuntimeException("Null response body");
        }
        if (body.get("resp") == null) {
            throw new RuntimeException("Field missing: resp");
        }
        if (!body.get("resp").getAsString().equals("1")) {
            String error = StringUtils2.ifNull(body.get("error").getAsString(), "<null>");
            throw new RuntimeException("Error BeldaTo: " + error);
        }
        if (!body.get("resp").getAsString().equals("1")) {
            return;
        }

        return;
    }

    /**
     * All three parameters are read on every call, and the key and restaurant count as missing
     * when blank after trim. The account helpers check this first, but the direct remote calls
     * (fetch, cancel, confirm, update, create) do not check it themselves.
     */
    public boolean isEnabled() {
        if (!AppParamDefinitions.beldaToActive.getBoolean()) return false;
        if (AppParamDefinitions.beldaToApiKey.getString().trim().isEmpty()) return false;
        if (AppParamDefinitions.beldaToRestaurant.getString().trim().isEmpty()) return false;
        return true;
    }

    /** The bookings screen's name for isEnabled. */
    public boolean isActive() {
        return isEnabled();
    }

    /** Seats the booking at BeldaTo (the bookings screen opening its account). */
    public void markSeated(String id_reserv) {
        // Seating maps to the confirm endpoint, so any HTTP, transport or resp failure surfaces as
        // a RuntimeException from confirmReservation.
        confirmReservation(id_reserv);
    }

    /** The sales screen's name for updatePeople. */
    public void notifyGuestChange(int n_parte, int men) throws SQLException {
        updatePeople(n_parte, men);
    }

    /**
     * A non-2xx status throws with the response text, transport errors are wrapped in
     * RuntimeException, and success means checkResponse passed.
     */
    public void cancelReservation(String id_reserv) {
        JsonObject reqBody = new JsonObject();
        reqBody.addProperty("id_reserv", id_reserv);

        try {
            // The API key is read and trimmed on every call, so a changed parameter applies
            // without rebuilding the proxy.
            Response<JsonObject> response = api.cancelReservation(AppParamDefinitions.beldaToApiKey.getString().trim(), reqBody).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            checkResponse(response.body());

            return;

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Reservation fetchReservation(String id_reserv) {
        try {
            Response<JsonObject> response = api.getReservation(AppParamDefinitions.beldaToApiKey.getString().trim(), id_reserv).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            JsonObject body = response.body();
            checkResponse(body);

            // Only the reserv member of the reply is mapped onto Reservation; the rest of the body
            // is ignored.
            return new Gson().fromJson(body.get("reserv"), Reservation.class);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Both dates are sent as yyyy-MM-dd, so their time of day is dropped. Items from every page
     * are collected until a page returns an empty reservs array. Example: pages 0 and 1 hold 20
     * and 5 items and page 2 is empty, giving 25 reservations after three requests.
     */
    public List<Reservation> fetchReservations(String id_restaurante, Date fecha_desde, Date fecha_hasta) {
        List<Reservation> reservations = new ArrayList<Reservation>();

        FastDateFormat dateFormat = BeldaToSync.dateFormat;
        String strFechaDesde = dateFormat.format(fecha_desde);
        String strFechaHasta = dateFormat.format(fecha_hasta);
        try {

            int page = 0;

            // Pedimos páginas hasta que una llegue vacía.
            while (true) {
                // The post-increment sends "0" on the first request and then counts up by one on
                // each later one.
                Response<JsonObject> response = api.getReservations(AppParamDefinitions.beldaToApiKey.getString().trim(), id_restaurante, strFechaDesde, strFechaHasta, "" + page++).execute();
                if (!response.isSuccessful()) {
                    throw new RuntimeException(response.toString());
                }

                JsonObject body = response.body();
                checkResponse(body);

                Gson jsonMapper = new Gson();
                // Stays true only when the page's array has no elements, which is the sole way out
                // of the loop.
                boolean noMoreItems = true;
                for (JsonElement item : body.getAsJsonArray("reservs")) {
                    noMoreItems = false;
                    Reservation reservation = jsonMapper.fromJson(item, Reservation.class);
                    reservations.add(reservation);
                }

                if (noMoreItems) {
                    break;
                }
            }

            return reservations;

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each call that passes both checks starts a new pair of threads; neither thread ever returns.
     */
    public void startSyncThreads() {
        if (!isEnabled()) {
            return;
        }
        if (!syncEnabled) {
            return;
        }

        // A one-element array gives both lambdas one shared, mutable heartbeat: the sync loop
        // writes it and the watchdog reads it. Starting at now gives the sync thread a full grace
        // period before its first cycle.
        final long[] lastBeat = {System.currentTimeMillis()};

        // Watchdog.
        Thread watchDogThread = new Thread(() -> watchdogLoop(lastBeat), "BeldaTo WatchDog Thread");
        watchDogThread.start();

        Thread syncThread = new Thread(() -> syncLoop(lastBeat), "BeldaTo Thread");
        syncThread.start();
    }

    // Envía a BeldaTo un ticket vacío como pagado para la reserva de la cuenta.
    public void sendPaidTicket(int n_parte) throws Exception {
        // Returns silently when disabled, when n_parte is not positive, or when the account has no
        // beldato_id.
        if (!isEnabled()) return;
        if (n_parte <= 0) return;

        // The account number is concatenated into the SQL as an int; the earlier check means only
        // positive values reach the query.
        ResultSet rsReserva = Database.query("SELECT beldato_id FROM reservas WHERE id_factura = " + n_parte);
        String id_reserv = "";
        if (rsReserva.first()) {
            // A null beldato_id becomes "", so the check below covers both a missing row and
            // a null column. Only the first row is used.
            id_reserv = ObjectUtil.firstNonNull(new String[]{rsReserva.getString(1), ""});
        }
        rsReserva.close();

        if (id_reserv.isEmpty()) {
            return;
        }

        JsonObject reqBody = new JsonObject();
        reqBody.addProperty("id_reserv", id_reserv);
        // printDate carries local time to the minute, in yyyy-MM-dd HH:mm form.
        reqBody.addProperty("printDate", dateTimeFormat.format(new Date()));
        reqBody.addProperty("status", "PAID");
        // Zero total with empty item and payment lists marks the remote reservation paid without
        // any ticket lines.
        reqBody.addProperty("total", 0.0);
        reqBody.add("payments", new JsonArray());
        reqBody.add("items", new JsonArray());

        log.info("Llamando setTicket (cuenta borrada): " + reqBody.toString());
        // Unlike the other remote calls, an IOException here is not wrapped; it propagates through
        // the declared throws Exception.
        Response response = api.setTicket(AppParamDefinitions.beldaToApiKey.getString().trim(), reqBody).execute();
        if (!response.isSuccessful()) {
            log.info("Error en setTicket: " + response.toString());
            throw new RuntimeException(response.toString());
        } else {
            log.info("setTicket exito: " + response.toString());
        }

        // The raw Response needs this cast; a successful HTTP status can still end in an exception
        // here when resp is not "1".
        JsonObject body = (JsonObject) response.body();
        checkResponse(body);
    }

    public void updatePeople(int n_parte, int men) throws SQLException {
        // Mínimo 1 comensal.
        if (men == 0) {
            // Only exactly zero is raised to one; negative counts pass through unchanged.
            men = 1;
        }

        if (!isEnabled()) return;
        if (n_parte <= 0) return;

        ResultSet rsReserva = Database.query("SELECT beldato_id FROM reservas WHERE id_factura = " + n_parte);
        String id_reserv = "";
        if (rsReserva.first()) {
            id_reserv = ObjectUtil.firstNonNull(new String[]{rsReserva.getString(1), ""});
        }
        rsReserva.close();

        if (id_reserv.isEmpty()) {
            return;
        }

        // The remote reservation is read first so that its date, tables and commentary can be sent
        // back unchanged.
        Reservation reserva = this.fetchReservation(id_reserv);
        // An update is sent only when the count differs, with notificar false, so not_notify is
        // "1". Example: remote people 4 and men 6 sends people "6"; remote 6 and men 6 sends
        // nothing.
        if (reserva.getPeople() != men) {
            this.updateReservation(id_reserv, AppParamDefinitions.beldaToRestaurant.getString().trim(), reserva.getDateTime(), men, reserva.getTables(), reserva.getCommentary(), false);
        }
    }

    public void uploadTicketForInvoice(int n_parte) throws Exception {
        if (!isEnabled()) return;
        if (n_parte <= 0) return;

        ResultSet rsReserva = Database.query("SELECT beldato_id FROM reservas WHERE id_factura = " + n_parte);
        String id_reserv = "";
        if (rsReserva.first()) {
            id_reserv = ObjectUtil.firstNonNull(new String[]{rsReserva.getString(1), ""});
        }
        rsReserva.close();

        if (id_reserv.isEmpty()) {
            return;
        }

        // uploadTicket can still skip the upload when not every account linked to the reservation
        // is settled.
        this.uploadTicket(id_reserv);
    }

    public void createWalkInReservation(int idFactura) throws Exception {
        if (!isEnabled()) return;
        if (idFactura <= 0) return;
        // Walk-ins are created only when this parameter is on, on top of the usual enabled and
        // positive-id checks.
        if (!AppParamDefinitions.beldaToWalkInOnCreate.getBoolean()) return;

        java.sql.ResultSet rsReservasFactura =  Database.query("SELECT * FROM reservas WHERE id_factura = " + idFactura);
        if (ResultSetUtils.rowCount(rsReservasFactura) > 0) {
            // Ya hay una reserva para la cuenta indicada.
            return;
        }

        // LEFT JOINs keep the account row even when it has no table or zone; in that case
        // mesaNumero is null and the method returns below. The guest count comes from the column
        // aliased comensales.
        java.sql.ResultSet rsFacturaInfo =  Database.query(
                "SELECT " +
                    "p1.kilometros AS comensales, m.id AS mesaId, m.numero AS mesaNumero, " +
                    "z.id AS mesaZonaId, z.tipo AS mesaZonaTipo " +
                "FROM p1011997 p1 " +
                "LEFT JOIN mesas m ON (m.id = p1.id_sintoma) " +
                "LEFT JOIN zonas z ON (z.id = m.sala) " +
                "WHERE p1.n_parte = " + idFactura
        );
        // Only the first row is read.
        boolean nextSelectValue = rsFacturaInfo.first();

        if (!nextSelectValue) {
            return;
        }

        String mesaNumero = rsFacturaInfo.getString("mesaNumero");
        if (mesaNumero == null || mesaNumero.isEmpty()) {
            return;
        }

        Date nowDate = new Date();

        // The remote create, the walkInTimes update and the local insert all happen under the
        // lock, so two walk-ins on the same table are handled one at a time.
        synchronized (BeldaToSync.lock) {
            Date lastReservationDate = this.walkInTimes.get(mesaNumero);

            if (lastReservationDate != null) {
                // The remote create takes only an hour string, so two walk-ins on one table need
                // different minutes. The time moves forward a minute at a time while it is before
                // the last one or prints the same HH:mm. Example: last 20:17:05, now 20:15:40 goes
                // to 20:16:40, which is before, then to 20:17:40, which is the same minute, then
                // to 20:18:40, which is sent as 20:18.
                while (nowDate.before(lastReservationDate) ||
                        timeFormat.format(nowDate).equals(timeFormat.format(lastReservationDate))) {
                    nowDate = new Date(nowDate.getTime() + 1000 * 60); // +1min
                }
            }

            // If the remote call throws, neither walkInTimes nor the local table is touched.
            final String beldatoId = this.createReservation(
                    nowDate,
                    rsFacturaInfo.getInt("comensales"),
                    mesaNumero
            );

            // The adjusted time is stored, so the next walk-in on this table starts from it.
            this.walkInTimes.put(mesaNumero, nowDate);

            String query = "";

            // MySQL's INSERT ... SET form; the row is marked with provider WALKIN, customer 1, the
            // account's guest count and lineas 1.
            query += "INSERT INTO reservas SET ";

            query += "FECHA_FAC = " + SqlUtils.toDateLiteral(new Date());
            query += ",ENLAZADO = " + SqlUtils.quoteString("N");
            query += ",PROVEEDOR = " + SqlUtils.quoteString("WALKIN");
            query += ",OBSERVACI2 = " + SqlUtils.quoteString("");
            query += ",TELEFONO = " + SqlUtils.quoteString("");
            query += ",FECHA_ENT = " + SqlUtils.toDateLiteral(new Date());
            query += ",KILOMETROS = " + rsFacturaInfo.getInt("comensales");

            query += ",CODCLIENTE = " + 1;

            // getInt returns 0 for a SQL NULL from the LEFT JOIN, and nullIf turns that 0 back
            // into null for the table and section ids.
            query += ",ID_SINTOMA = " + SqlUtils.toIntegerLiteral(ObjectUtil.nullIf(rsFacturaInfo.getInt("mesaId"), 0));
            query += ",ID_SECCION = " + SqlUtils.toIntegerLiteral(ObjectUtil.nullIf(rsFacturaInfo.getInt("mesaZonaId"), 0));

            // The zone type is not passed through nullIf, so a missing zone is written as 0.
            query += ",codigorep = " + SqlUtils.toIntegerLiteral(rsFacturaInfo.getInt("mesaZonaTipo"));
            // pendientes.puntoVenta must parse as an integer, or this throws before anything is inserted.
            query += ",puntoventa = " + SqlUtils.toIntegerLiteral(Integer.parseInt(pendientes.puntoVenta));
            query += ",beldato_id = " + SqlUtils.quoteString(beldatoId);
            // id_factura links the row to the account; the lookups by id_factura elsewhere and the
            // early return above rely on it.
            query += ",id_factura = " + idFactura;
            query += ",lineas = " + 1;

            Database.executeUpdate(query);
        }
    }

    public void updateTables(int idFactura) throws Exception {
        if (!isEnabled()) return;
        if (idFactura <= 0) return;

        // Only the remote id is taken from this account; the table list below is built from every
        // account sharing that id.
        ResultSet rsReserva = Database.query("SELECT beldato_id FROM reservas WHERE id_factura = " + idFactura);
        String id_reserv = "";
        if (rsReserva.first()) {
            id_reserv = ObjectUtil.firstNonNull(new String[]{rsReserva.getString(1), ""});
        }
        rsReserva.close();

        if (id_reserv.isEmpty()) {
            return;
        }

        // --- Actualizar mesas ---

        java.sql.ResultSet rs = Database.query(
                "SELECT GROUP_CONCAT(m.numero) tables FROM reservas rsv " +
                "INNER JOIN p1011997 p1 ON (rsv.id_factura = p1.n_parte) " +
                "INNER JOIN mesas m ON (p1.id_sintoma = m.id) " +
                "WHERE rsv.beldato_id = " + SqlUtils.quoteString(id_reserv)
        );

        boolean nextSelectValue = rs.first();

        if (nextSelectValue) {
            updateReservationTables(id_reserv, rs.getString("tables"));
        } else {
            updateReservationTables(id_reserv, "");
        }
    }

    public void confirmReservation(String id_reserv) {
        JsonObject reqBody = new JsonObject();
        reqBody.addProperty("id_reserv", id_reserv);

        try {
            // Same pattern as the other calls: a non-2xx status or a resp other than "1" throws,
            // and transport errors are wrapped.
            Response<JsonObject> response = api.confirmReservation(AppParamDefinitions.beldaToApiKey.getString().trim(), reqBody).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            JsonObject body = response.body();
            checkResponse(body);
            return;

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void uploadTicket(String id_reserv) throws SQLException {

        log.info("Subiendo ticket para reserva: " + id_reserv);

        JsonObject reqBody = new JsonObject();
        reqBody.addProperty("id_reserv", id_reserv);

        ResultSet rsEnlazado = null;
        ResultSet rsLineas = null;
        ResultSet rsCobros = null;
        Statement statement = null;
        try {
            // One statement serves all three queries. JDBC keeps only one result set per statement
            // open, so each query runs only after the previous set has been fully used.
            statement = Database.getConnection().createStatement();

            // Comprobamos que estén todas las cuentas asociadas cobradas, si no, no continuaremos.
            String subquery = "SELECT id_factura FROM reservas WHERE beldato_id = " + SqlUtils.quoteString(id_reserv);
            rsEnlazado = statement.executeQuery("SELECT enlazado FROM p1011997 WHERE n_parte IN (" + subquery + ")");
            boolean estanTodasEnlazadas = true;
            // The flag turns false at the first account whose enlazado is not "S", in any letter
            // case, and stays false.
            while (rsEnlazado.next()) {
                if (estanTodasEnlazadas) {
                    boolean unaSinEnlazar = !rsEnlazado.getString("enlazado").equalsIgnoreCase("S");
                    if (unaSinEnlazar) {
                        estanTodasEnlazadas = false;
                    }
                }
            }
            // An empty set and an unsettled account both end the method before any API call; the
            // finally block still closes everything.
            if (ResultSetUtils.rowCount(rsEnlazado) == 0 || !estanTodasEnlazadas) {
                log.info("No hay cuentas asociadas o hay alguna cuenta de la reserva que no esta cobrada.");
                return;
            }

            double total = 0;

            // Líneas del ticket
            subquery = "SELECT id_factura FROM reservas WHERE beldato_id = " + SqlUtils.quoteString(id_reserv);
            // Lines whose repar is 3 to 7 are left out of the ticket.
            rsLineas = statement.executeQuery("SELECT descrip, cantidad, pre_vent, importe, ivainc, impoiva FROM p2011997 WHERE n_parte IN (" + subquery + ") AND repar NOT IN (3,4,5,6,7)");

            JsonArray items = new JsonArray();
            while (rsLineas.next()) {
                double importe, ivainc, impoiva, importeConIVA;

                importe = rsLineas.getDouble("importe");
                // ivainc 1 gives a factor of 0 and ivainc 0 a factor of 1, so the VAT amount is
                // added only when it is not already included. Example: importe 10.00 and impoiva
                // 2.10 give 12.10 with ivainc 0 and 10.00 with ivainc 1.
                ivainc = 1 - rsLineas.getInt("ivainc");
                impoiva = rsLineas.getDouble("impoiva");

                // Si el IVA no está incluido se suma al importe.
                importeConIVA = importe + ivainc * impoiva;
                // Each line is rounded to the configured decimals before it is added, and the sum
                // is rounded again to 2 decimals when it is written to the body.
                importeConIVA = MathUtils.round(importeConIVA, AppParamDefinitions.amountDecimals.getInt());

                total += importeConIVA;

                JsonObject item = new JsonObject();
                item.addProperty("productName", rsLineas.getString("descrip"));
                item.addProperty("amount", rsLineas.getDouble("cantidad"));
                item.addProperty("unitPrice", rsLineas.getDouble("pre_vent"));
                item.addProperty("totalPrice", importeConIVA);

                items.add(item);
            }

            reqBody.add("items", items);

            // Líneas de cobros
            rsCobros = statement.executeQuery("SELECT cp1.importe importe, COALESCE(fc.NOMBRE, 'DESCONOCIDO') nombre FROM cobros_p1 cp1 LEFT JOIN fcobros fc ON (fc.codigo = cp1.idcobro) WHERE n_parte IN (" + subquery + ")");

            JsonArray payments = new JsonArray();
            while (rsCobros.next()) {
                JsonObject payment = new JsonObject();
                payment.addProperty("type", rsCobros.getString("nombre"));
                payment.addProperty("amount", rsCobros.getDouble("importe"));

                payments.add(payment);
            }
            reqBody.add("payments", payments);

            reqBody.addProperty("printDate", dateTimeFormat.format(new Date()));
            reqBody.addProperty("status", "PAID");
            reqBody.addProperty("total", MathUtils.round(total, 2));

        } finally {
            DbUtils.closeQuietly(rsEnlazado);
            DbUtils.closeQuietly(rsLineas);
            DbUtils.closeQuietly(rsCobros);
            DbUtils.closeQuietly(statement);
        }

        // The remote call runs only after the database resources are closed, and only when the
        // checks above did not return early.
        try {
            log.info("Llamando setTicket: " + reqBody.toString());
            Response response = api.setTicket(AppParamDefinitions.beldaToApiKey.getString().trim(), reqBody).execute();
            if (!response.isSuccessful()) {
                log.info("Error en setTicket: " + response.toString());
                throw new RuntimeException(response.toString());
            } else {
                log.info("setTicket exito: " + response.toString());
            }

            // The raw Response needs this cast; checkResponse then rejects any resp other than
            // "1".
            JsonObject body = (JsonObject) response.body();
            checkResponse(body);
            return;

        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * One Date is split into a yyyy-MM-dd date and an HH:mm hour. people goes as a string, and
     * notificar is inverted into not_notify: true sends "0" and false sends "1".
     */
    public void updateReservation(String id_reserv, String restaurante, Date fecha, int men, String mesas, String observaciones, boolean notificar) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_reserv", id_reserv);
        jsonObject.addProperty("restaurant", restaurante);
        jsonObject.addProperty("date", dateFormat.format(fecha));
        jsonObject.addProperty("hour", timeFormat.format(fecha));
        jsonObject.addProperty("people", "" + men);
        jsonObject.addProperty("tables", mesas);
        jsonObject.addProperty("commentary", observaciones);
        jsonObject.addProperty("not_notify", (notificar) ? "0" : "1");

        try {
            Response<JsonObject> response = api.updateReservation(AppParamDefinitions.beldaToApiKey.getString().trim(), jsonObject).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            JsonObject body = response.body();
            checkResponse(body);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends only the id and the comma-separated table list; a non-2xx status or a resp other than
     * "1" throws.
     */
    public void updateReservationTables(String id_reserv, String mesas) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_reserv", id_reserv);
        jsonObject.addProperty("tables", mesas);

        try {
            Response<JsonObject> response = api.updateTables(AppParamDefinitions.beldaToApiKey.getString().trim(), jsonObject).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            JsonObject body = response.body();
            checkResponse(body);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    public String createReservation(Date fecha, int men, String mesas) {
        // Counts below one are raised to one, so 0 or -3 both send people 1. people goes as a
        // number here, unlike the string in updateReservation.
        if (men < 1) men = 1;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("restaurant", AppParamDefinitions.beldaToRestaurant.getString().trim());
        jsonObject.addProperty("hour", timeFormat.format(fecha));
        jsonObject.addProperty("people", men);
        // id_table carries the table number as a string, the same value used as the walkInTimes
        // key.
        jsonObject.addProperty("id_table", mesas);

        try {
            Response<JsonObject> response = api.createReservation(AppParamDefinitions.beldaToApiKey.getString().trim(), jsonObject).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException(response.toString());
            }

            JsonObject body = response.body();
            checkResponse(body);

            // The returned id_reserv is what createWalkInReservation stores as beldato_id.
            return body.get("id_reserv").getAsString();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Kept as the per-reservation step of the sync loop; it only delegates.
     */
    private void processReservation(Reservation r, ResultSet rsReservas, ResultSet rsMesas, Connection connBarra) throws SQLException, ParseException {
        syncReservation(r, rsReservas, rsMesas, connBarra);
    }

    // ------------------------------------------------------------------------------------------------

    private static void watchdogLoop(final long[] lastBeat) {
        while (true) {
            final long time = System.currentTimeMillis() - lastBeat[0];
            // The threshold is twice the sync interval plus 5 s. Example: interval 30000 ms warns
            // once the heartbeat is older than 65000 ms. The warning repeats on every 5 s check
            // for as long as the heartbeat stays stale.
            if (time > AppParamDefinitions.beldaToInterval.getInt() * 2 + 5000) {
                final String mensaje = "El thread de BeldaTo no responde desde hace " + time + "ms." + " Thread dump:\n\n" + ThreadUtils.dumpThreads();
                Logger2.log(mensaje);
                log.warn(mensaje);
            }

            ThreadUtils.sleep(5000);
        }
    }

    private void syncLoop(final long[] lastBeat) {
        Connection connBarra = null;
        Statement statement = null;
        // The connection and statement are kept between cycles and recreated only after the
        // connection is found null or closed.
        while (true) {
            // "break cycle" salta directamente a la espera del siguiente ciclo.
            cycle:
            try {
                if (connBarra == null || connBarra.isClosed()) {
                    connBarra = Database.createConnection();

                    if(connBarra == null || connBarra.isClosed()) {
                        Logger2.log("No hay conexión a la BD en thread de BeldaTo. Esperando al siguiente ciclo...");
                        log.warn("No hay conexión a la BD en thread de BeldaTo. Esperando al siguiente ciclo...");
                        // The heartbeat still moves when no connection is available, so the
                        // watchdog reports a stuck thread rather than a database outage.
                        lastBeat[0] = System.currentTimeMillis();
                        break cycle;
                    }
                    statement = connBarra.createStatement();
                }

                try {

                    // The lock covers the fetch and every write of the pass, so walk-in creation
                    // waits for the whole cycle.
                    synchronized (lock) {
                        long step1 = System.currentTimeMillis();

                        String restaurante = AppParamDefinitions.beldaToRestaurant.getString().trim();
                        // The far end date makes the range open-ended from today; a ParseException
                        // from it is caught by the outer handler.
                        List<Reservation> reservations = fetchReservations(restaurante, new Date(), dateFormat.parse("9999-12-31"));

                        long step2 = System.currentTimeMillis();

                        // An empty fetch also counts as a heartbeat, then skips to the sleep.
                        if (reservations.isEmpty()) {
                            lastBeat[0] = System.currentTimeMillis();
                            break cycle;
                        }

                        String query = "SELECT * FROM reservas r ";
                        query += "WHERE r.beldato_id IS NOT NULL ";
                        // Starting the list with NULL lets every id be added behind a comma, and
                        // NULL itself matches nothing. Example: ids a and b give IN
                        // (NULL,'a','b').
                        query += "AND r.beldato_id IN (NULL";
                        for (Reservation reservation : reservations) {
                            query += ",";
                            query += SqlUtils.quoteString(reservation.getId());
                        }
                        query += ") ";

                        // Solo reservas a partir de hoy.
                        String today = SqlUtils.DATE_FORMAT.format(new Date());
                        // Only local rows dated from midnight today are loaded, in line with the
                        // remote range.
                        query += "AND r.fecha_fac >= '" + today + " 00:00:00' ";

                        // The ordering is needed by syncReservation, which walks each
                        // reservation's rows as one contiguous run.
                        query += "ORDER BY beldato_id";

                        ResultSet rsReservas = statement.executeQuery(query);

                        long step3 = System.currentTimeMillis();

                        // A separate statement lets the tables result stay open alongside
                        // rsReservas, since one statement keeps only one result set open;
                        // syncReservation opens its own statement for its writes.
                        Statement statementMesas = connBarra.createStatement();
                        try {
                        ResultSet rsMesas = statementMesas.executeQuery("SELECT m.id, m.id2, m.numero, m.tipo, m.sala, z.tipo AS zona_tipo FROM mesas m INNER JOIN zonas z ON (m.sala = z.id)");

                        long step4 = System.currentTimeMillis();

                        for (Reservation r : reservations) {
                            processReservation(r, rsReservas, rsMesas, connBarra);
                        }
                        } finally {
                            DbUtils.closeQuietly(statementMesas);
                        }

                        long step5 = System.currentTimeMillis();

                        // The heartbeat moves only after every reservation of the pass has been
                        // processed.
                        lastBeat[0] = System.currentTimeMillis();
                    }

                } catch (Exception e) {
                    // Any failure in the pass rolls back and closes the connection before
                    // rethrowing, so the next cycle opens a fresh one. Because the connection is
                    // closed by then, the finally block skips setAutoCommit.
                    DbUtils.rollbackAndCloseQuietly(connBarra);
                    throw e;
                } finally {
                    if (!connBarra.isClosed()) {
                        connBarra.setAutoCommit(true);
                    }
                }
            } catch (SQLException ex) {
                Logger2.error("Error en thread de BeldaTo", ex);
                log.error("Error en thread de BeldaTo", ex);
                // Clearing the reference forces a reconnect on the next cycle, even if the
                // connection still reports itself open.
                connBarra = null;
            } catch (ParseException ex) {
                Logger2.error("Error en thread de BeldaTo", ex);
                log.error("Error en thread de BeldaTo", ex);
            } catch (Exception ex) {
                Logger2.error("Error en thread de BeldaTo", ex);
                log.error("Error en thread de BeldaTo", ex);
            }

            // The sleep follows every cycle, whether it succeeded, skipped or failed.
            ThreadUtils.sleep(AppParamDefinitions.beldaToInterval.getInt());
        }
    }

    private void syncReservation(Reservation reservation, ResultSet rsReservas, ResultSet rsMesas, Connection connBarra) throws SQLException, ParseException {
        Statement statement = connBarra.createStatement();
        try {

        // For these two statuses the local rows of the reservation are deleted when any exist, and
        // nothing else is done.
        if ((reservation.getStatus() == -1)
                || (reservation.getStatus() == -2)) {

            if (ResultSetUtils.locate(rsReservas, "beldato_id", reservation.getId())) {
                statement.execute("DELETE FROM reservas WHERE beldato_id = " + SqlUtils.quoteString(reservation.getId()));
                return;
            }

            return;
        }


        // For status 5 only lineas is set to 1 on the existing rows; a reservation with no local
        // row is skipped.
        if (reservation.getStatus() == 5) {
            if (ResultSetUtils.locate(rsReservas, "beldato_id", reservation.getId())) {
                statement.execute("UPDATE reservas SET lineas = 1 WHERE beldato_id = " + SqlUtils.quoteString(reservation.getId()));
            }
            return;
        }


        // A null table list becomes one empty entry. Entries are split on commas and trimmed, so
        // "4, 7" gives 4 and 7.
        String[] splitedTables = StringUtils2.ifNull(reservation.getTables(), "").split(",");

        // Trim.
        for (int i = 0; i < splitedTables.length; i++) {
            splitedTables[i] = splitedTables[i].trim();
        }

        // Ids de las mesas de la reserva (null si alguna no existe).
        List<Integer> sectionAndStaligns = new ArrayList<>();
        // Found tables add their id, and any number of unknown tables add a single null. Example:
        // "4,99,98" with 99 and 98 unknown gives the id of table 4 followed by one null.
        for (String mesa : splitedTables) {
            boolean encontrado = ResultSetUtils.locate(rsMesas, "numero", mesa);
            if (encontrado) {
                sectionAndStaligns.add(rsMesas.getInt("id"));
            } else if (!sectionAndStaligns.contains(null)) {
                sectionAndStaligns.add(null);
            }
        }

        Map<Integer, Integer> sectionAndStalignsFirst = new HashMap<>();

        ResultSetUtils.locate(rsReservas, "beldato_id", reservation.getId());
        // Walks every local row of this reservation from the first match onward. This only works
        // because the sync query orders rows by beldato_id, which keeps each reservation's
        // rows together.
        while (!ResultSetUtils.isEof(rsReservas) && reservation.getId().equals(rsReservas.getString("beldato_id"))) {
            // getInt returns 0 for SQL NULL, so wasNull is checked to map a row with no table to
            // null, which then matches the null entry above.
            Integer id_sintoma = rsReservas.getInt("id_sintoma");
            if (rsReservas.wasNull()) {
                id_sintoma = null;
            }
            // A local row whose table is no longer in the reservation is reused for the first
            // reservation table that has no row yet. Example: the local row is at table 3 and the
            // remote tables are now 5, so 5 maps to 3 and table 3's row is later updated instead
            // of a new one being inserted.
            if (!sectionAndStaligns.contains(id_sintoma)) {
                // mesas desasociadas.
                int n_parte = rsReservas.getInt("n_parte");
                for (Integer mesa : sectionAndStaligns) {
                    boolean existeCombinacion = ResultSetUtils.locatePair(rsReservas, "beldato_id", reservation.getId(), "id_sintoma", mesa);
                    if (!existeCombinacion) {
                        // La primera mesa de la reserva sin fila en "reservas" hereda la fila de la mesa desasociada.
                        sectionAndStalignsFirst.put(mesa, id_sintoma);
                        break;
                    }
                }
                // Volvemos a la fila en la que estábamos.
                ResultSetUtils.locateInt(rsReservas, "n_parte", n_parte);
            }
            rsReservas.next();
        }

        // After the loop these hold the values of the last table in the list, so the row written
        // describes that table. A null entry keeps the section and zone type set by the table
        // before it.
        Integer secationAndStaligsItem = null, seccion = null, mesaEnlazada = null, codigorep = null;
        String mesasConId2 = "";
        for (Integer item : sectionAndStaligns) {
            secationAndStaligsItem = item;
            if (secationAndStaligsItem != null) {
                // Seleccionamos información de la mesa de la reserva.
                if (!ResultSetUtils.locateInt(rsMesas, "id", secationAndStaligsItem)) {
                    // A table id found moments earlier is missing from the same result set; the
                    // exception aborts the pass and triggers the rollback.
                    throw new IllegalStateException("CM-MESAIDNULL-1");
                }
                seccion = ObjectUtil.nullIf(rsMesas.getInt("sala"), 0);
                if (seccion != null) {
                    // ID2 de cada mesa separado por coma.
                    mesasConId2 += rsMesas.getString("id2") + ",";
                }
                codigorep = rsMesas.getInt("zona_tipo");
            }

            mesaEnlazada = sectionAndStalignsFirst.containsKey(secationAndStaligsItem) ? sectionAndStalignsFirst.get(secationAndStaligsItem) : secationAndStaligsItem;
        }
        // Drops the trailing comma. Example: id2 values A and B give "A,B".
        mesasConId2 = StringUtils.removeEnd(mesasConId2, ",");

        // locatePair leaves rsReservas on the matched row, and the UPDATE key and the id_factura
        // read below come from that row; when nothing matches, a new row is inserted.
        boolean ticketLinked = ResultSetUtils.locatePair(rsReservas, "beldato_id", reservation.getId(), "id_sintoma", mesaEnlazada);
        boolean alreadyLinked = ticketLinked && rsReservas.getInt("id_factura") > 0;
        boolean alreadySeatedOnThisTable = ticketLinked && rsReservas.getString("ESTADO").equals("EN MESA");

        String query = "";

        if (ticketLinked) {
            query += "UPDATE reservas SET ";
        } else {
            query += "INSERT INTO reservas SET ";
        }

        // Observations and commentary are joined with a blank line between them.
        String totalObs = reservation.getObservations() + "\n\n" + reservation.getCommentary();

        query += "FECHA_FAC = " + SqlUtils.toDateLiteral(reservation.getDateTime());
        // Status 1 or higher writes ENLAZADO 1, and anything lower writes 0.
        query += ",ENLAZADO = " + ((reservation.getStatus() >= 1) ? 1 : 0);
        query += ",PROVEEDOR = " + SqlUtils.quoteString(reservation.getName());
        query += ",OBSERVACI2 = " + SqlUtils.quoteString(totalObs);
        query += ",TELEFONO = " + SqlUtils.quoteString(reservation.getPhone());
        query += ",FECHA_ENT = " + SqlUtils.toDateLiteral(reservation.getEntryDate());
        query += ",KILOMETROS = " + reservation.getPeople();
        // Número de teléfono o email del cliente como identificador.
        query += ",CODCLIENTE = (SELECT id FROM cl011997 WHERE ("
                + SqlUtils.quoteString(reservation.getPhone()) + " <> '' AND (telefono = " + SqlUtils.quoteString(reservation.getPhone()) + " OR telefono2 = " + SqlUtils.quoteString(reservation.getPhone()) + " OR telefono3 = " + SqlUtils.quoteString(reservation.getPhone()) + ")"
                + ") OR ("
                + SqlUtils.quoteString(reservation.getEmail()) + " <> '' AND email = " + SqlUtils.quoteString(reservation.getEmail())
                + ") UNION ALL SELECT 1 LIMIT 1)";

        query += ",ID_SINTOMA = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem);
        query += ",ID_SECCION = " + SqlUtils.toIntegerLiteral(seccion);

        query += ",codigorep = " + SqlUtils.toIntegerLiteral(codigorep);

            query += ",INTERV_REAL = " + SqlUtils.quoteString(mesasConId2);

        // pendientes.puntoVenta must parse as an integer, or the whole pass fails before this
        // write.
        query += ",puntoventa = " + SqlUtils.toIntegerLiteral(Integer.parseInt(pendientes.puntoVenta));

        query += ",beldato_id = " + SqlUtils.quoteString(reservation.getId());

        int n_parte;

        // An update keeps the row's own n_parte; an insert takes the generated key, and having no
        // key throws.
        if (ticketLinked) {
            query += " WHERE n_parte = " + rsReservas.getInt("n_parte");
            n_parte = rsReservas.getInt("n_parte");
            statement.execute(query);
        } else {
            statement.execute(query, Statement.RETURN_GENERATED_KEYS);
            ResultSet rsKeys = statement.getGeneratedKeys();
            if (rsKeys.next()) {
                n_parte = rsKeys.getInt(1);
                rsKeys.close();
            } else {
                throw new IllegalStateException();
            }
        }

        // Status 3 seats the guests: a row that already has an account has that account moved to
        // the table, and otherwise a new account is opened.
        if (reservation.getStatus() == 3) {
            if (alreadyLinked) {
                if (!alreadySeatedOnThisTable) {
                    // First clears imagen_pos wherever it holds this table id, then sets it on
                    // every table whose id2 is in mesasConId2. Marking the reservation EN MESA
                    // makes later passes skip this block.
                    statement.execute("update mesas set imagen_pos = '' where imagen_pos = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem));
                    statement.execute("update mesas set imagen_pos = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem) + " where find_in_set(id2, " + SqlUtils.quoteString(mesasConId2) + ")");
                    statement.execute(String.format("update reservas set estado = %s where beldato_id = %s",
                            SqlUtils.quoteString("EN MESA"), SqlUtils.quoteString(reservation.getId())));
                }
                // Runs on every pass while the status stays 3, re-pointing the linked account to
                // the current table, section and zone type; it uses id_factura from the row
                // locatePair left current.
                statement.executeUpdate("UPDATE p1011997 SET id_sintoma = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem)
                        + ",id_seccion = " + SqlUtils.toIntegerLiteral(seccion)
                        + ",codigorep = " + SqlUtils.toIntegerLiteral(codigorep)
                        + " WHERE n_parte = " + rsReservas.getInt("id_factura"));
            } else {

                // A SELECT of a scalar subquery always yields one row, so first() succeeds. The
                // customer falls back to 1 as in CODCLIENTE.
                ResultSet rsCuenta = statement.executeQuery("SELECT (SELECT id FROM cl011997 WHERE ("
                        + SqlUtils.quoteString(reservation.getPhone()) + " <> '' AND (telefono = " + SqlUtils.quoteString(reservation.getPhone()) + " OR telefono2 = " + SqlUtils.quoteString(reservation.getPhone()) + " OR telefono3 = " + SqlUtils.quoteString(reservation.getPhone()) + ")"
                        + ") OR ("
                        + SqlUtils.quoteString(reservation.getEmail()) + " <> '' AND email = " + SqlUtils.quoteString(reservation.getEmail())
                        + ") UNION ALL SELECT 1 LIMIT 1) AS cliente_id");

                boolean nextSelectValue = rsCuenta.first();

                if (nextSelectValue) {
                    int cliente = rsCuenta.getInt("cliente_id");

                    statement.execute("update mesas set imagen_pos = '' where imagen_pos = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem));
                    statement.execute("update mesas set imagen_pos = " + SqlUtils.toIntegerLiteral(secationAndStaligsItem) + " where find_in_set(id2, " + SqlUtils.quoteString(mesasConId2) + ")");

                    RestaurantTable.cacheEnabled = false;
                    // An account is opened only when both the table and its section are known; the
                    // reservation's row number is passed as a string and the new account is logged
                    // as CREARCUENTA.
                    if (secationAndStaligsItem != null && seccion != null) {
                        int n_parte2 = AppUtils.createAccount(connBarra, "" + n_parte, reservation.getId(), cliente, reservation.getName(), reservation.getPhone(), seccion, secationAndStaligsItem, codigorep, reservation.getPeople(), totalObs, 0);
                        AppUtils.logEvent(connBarra, "CREARCUENTA", "NUEVA CUENTA (CM-SEATED)", "id_mesa=" + secationAndStaligsItem, "", n_parte2, 0.0, 0, false, "");
                    }
                }
            }
        }
        } finally {
            // The write statement is closed on every path, including the early returns for deleted
            // and status-5 reservations.
            DbUtils.closeQuietly(statement);
        }
    }
}
