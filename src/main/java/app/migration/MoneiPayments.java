/*
 * Creates card payments through the MONEI API and tracks them in the monei_payments table.
 * initClient must run first, because it builds the apiClient that the other methods call.
 * createPayment posts the amount in cents under a generated order id and inserts a row with estado
 * 0. syncPaymentStatus later fetches the payment. Once the payment reaches a final status, it
 * moves that row to 2 or 3 under a row lock and reports the result as a PaymentStatus.
 */
package app.migration;

import app.db.MySqlUtil;
import app.ui2.SqlUtils;
import app.net.HttpClient;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;

import okhttp3.OkHttpClient;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import retrofit2.Response;
import retrofit2.Retrofit;

import org.apache.commons.lang3.time.FastDateFormat;

public class MoneiPayments {
    public static String apiUrl = "https://api.monei.com/v1/";
    /**
     * Null until initClient runs.
     */
    private static MoneiApi apiClient;
    /**
     * FastDateFormat is thread-safe, so one shared instance serves concurrent calls.
     */
    private static final FastDateFormat idFormat = FastDateFormat.getInstance("yyyyMMdd_HHmmssSSS");

    /**
     * Issues a synchronous GET for the payment. Any unsuccessful HTTP status throws a
     * RuntimeException carrying the code.
     */
    private static com.google.gson.JsonObject fetchPayment(Connection conn, String moneiId) throws Exception {
        Response<com.google.gson.JsonObject> rsp = apiClient.getPayment(moneiId).execute();
        if (!rsp.isSuccessful()) {
            throw new RuntimeException("Error HTTP " + rsp.code() + " al recuperar pago en MONEI");
        }
        return rsp.body();
    }

    public static String createPayment(Connection conn, int accountId, double amount) throws Exception {
        Statement st = conn.createStatement();
        // Looks up the zone and table names of the account. These names only decorate the order
        // id, so a missing row or null columns leave them empty.
        ResultSet rs = st.executeQuery("SELECT z.nombre AS nombre_zona, ms.nombre AS nombre_mesa FROM p1011997 p1 " +
                "LEFT JOIN zonas z ON (p1.id_seccion = z.id) " +
                "LEFT JOIN mesas ms ON (p1.id_sintoma = ms.id) WHERE p1.n_parte = " +  accountId);
        String nombreZona = "";
        String nombreMesa = "";
        if (rs.first()) {
            nombreZona = rs.getString("nombre_zona") != null ? rs.getString("nombre_zona") : "";
            nombreMesa = rs.getString("nombre_mesa") != null ? rs.getString("nombre_mesa") : "";
        }
        // The order id is an 18-character timestamp, then the account, zone and table, with
        // non-alphanumerics replaced by underscores. For example, account 57, zone "Terraza 1" and
        // table "Mesa 4" give 38 characters.
        String orderId = idFormat.format(new Date()) + "_" + Integer.toString(accountId);
        if (nombreZona.length() > 0) {
             orderId += "_" +nombreZona.replaceAll("[^0-9a-zA-Z]", "_");
        }
        if (nombreMesa.length() > 0) {
            orderId += "_" +nombreMesa.replaceAll("[^0-9a-zA-Z]", "_");
        }

        // Ids longer than 40 characters are cut to 40, which drops the tail of the table or zone
        // name.
        if (orderId.length() > 40) {
            orderId = orderId.substring(0, 40);
        }

        com.google.gson.JsonObject jent = new com.google.gson.JsonObject();
        // The amount is sent in integer cents. 12.34 multiplied by 100 gives 1233.99…, which
        // Math.round turns into 1234.
        jent.addProperty("amount", (int)Math.round(amount*100));
        jent.addProperty("currency", "EUR");
        jent.addProperty("orderId", orderId);
        Response<com.google.gson.JsonObject> rsp = apiClient.createPayment(jent).execute();
        if (!rsp.isSuccessful()) {
            throw new RuntimeException("Error HTTP " + rsp.code() + " al crear pago en MONEI");
        }


        String moneiId = rsp.body().get("id").getAsString();
        st = conn.createStatement();
        // The row starts at estado 0, the only state that syncPaymentStatus later updates, and
        // records the sale point and this machine's id.
        st.execute("INSERT INTO monei_payments SET monei_id = " +  SqlUtils.quoteString(moneiId) + "," +
                "cuenta_id = " + accountId + "," +
                "entrega = " + amount + "," +
                "estado = 0," +
                "puntoventa = " + ParameterStore.getPuntoVentaId() + "," +
                "clave_paso = " +  SqlUtils.quoteString(Tpvand2Application.getMachineId()));
        return moneiId;
    }

    public static PaymentStatus syncPaymentStatus(Connection conn, String moneiId) throws Exception {
        com.google.gson.JsonObject jent = fetchPayment(conn, moneiId);
        // If the payment returned does not carry the requested id, it is treated as not yet
        // settled.
        if (!jent.get("id").getAsString().equals(moneiId)) {
            return PaymentStatus.PENDING;
        }
        // The amount arrives in cents and is divided by 100 only for the event log.
        long importe = jent.get("amount").getAsLong();
        String estado = jent.get("status").getAsString();
        // Only final statuses touch the database. Any other status falls through to PENDING.
        if (estado.equals("SUCCEEDED") || estado.equals("CANCELED") || estado.equals("FAILED")) {
            // The method opens and ends its own transaction only when the connection was in
            // auto-commit mode. A caller already inside a transaction keeps control of the commit.
            boolean ac = conn.getAutoCommit();
            try {
                if (ac) {
                    conn.setAutoCommit(false);
                }
                Statement st = conn.createStatement();
                // FOR UPDATE locks the row, so two concurrent syncs cannot both process estado 0
                // and log the outcome twice.
                ResultSet rs = st.executeQuery("SELECT * FROM monei_payments WHERE monei_id = " + SqlUtils.quoteString(moneiId) + " FOR UPDATE");
                if (!rs.first()) {
                    // A payment with no local row is reported as a failure.
                    return PaymentStatus.FAILURE;
                }
                // Only estado 0 is processed: 2 marks success and 3 marks failure. A row already
                // at 2 or 3 returns the outcome it records.
                if (rs.getInt("estado") == 0) {
                    if (estado.equals("SUCCEEDED")) {
                        AppUtils.logEvent("MONEI", "MONEI COBRO COMPLETADO", "ID:" + rs.getInt("cuenta_id"), "", rs.getInt("cuenta_id"), (double)importe/100.0, 0, false, "");
                        st = conn.createStatement();
                        st.executeUpdate("UPDATE monei_payments SET estado = 2 WHERE monei_id = " + SqlUtils.quoteString(moneiId));
                        return PaymentStatus.SUCCESS;
                    } else {
                        Database.executeUpdate("UPDATE monei_payments SET estado = 3 WHERE monei_id = " + SqlUtils.quoteString(moneiId));
                        AppUtils.logEvent("MONEI", "MONEI COBRO DENEGADO O FALLIDO", "ID:" + rs.getInt("cuenta_id"), "", rs.getInt("cuenta_id"), (double)importe/100.0, 0, false, "");
                        return PaymentStatus.FAILURE;
                    }
                } else if (rs.getInt("estado") == 2) {
                    return PaymentStatus.SUCCESS;
                } else if (rs.getInt("estado") == 3) {
                    return PaymentStatus.FAILURE;
                }
            } catch (Exception e) {
                if (ac) {
                    app.bd.SqlUtil.rollbackQuietly(conn);
                }
                throw e;
            } finally {
                if (ac) {
                    MySqlUtil.endTransaction(conn);
                }
            }
        }
        // Also reached when the row holds an estado other than 0, 2 or 3.
        return PaymentStatus.PENDING;
    }

    /**
     * Builds the Retrofit client on the shared HTTP builder, with the auth interceptor and a
     * logging interceptor at BODY level, and uses Gson to convert JSON bodies.
     */
    public static void initClient() {
        OkHttpClient.Builder builder = HttpClient.newBuilder();
        builder.addInterceptor(new MoneiAuthInterceptor());
        okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new MoneiLogger());
        loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        apiClient = new Retrofit.Builder().baseUrl(apiUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(builder.build()).build().create(MoneiApi.class);
    }

}
