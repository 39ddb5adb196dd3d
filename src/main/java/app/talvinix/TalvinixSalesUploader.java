/*
 * Collects the tickets of one closed shift from the local database, maps them into a
 * TalvinixLoadSalesBody and posts it as JSON through a Retrofit client. The constructor picks the
 * base URL from the stored token and builds the client once; uploadSales first asks isConfigured,
 * which needs both a non-blank token and the static sendEnabled flag shared by all instances.
 * Inside uploadSales, header rows drive an outer loop and the line rows, ordered the same way, are
 * consumed by an inner loop, while lookup tables are loaded whole and searched per row. A failed
 * or unexpected reply throws RuntimeException; success is logged and shown in a dialog.
 */
package app.talvinix;

import app.model.AppParamDefinitions;
import app.model.SalesPoint;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.talvinix.TalvinixApi;
import com.bratatix.tpvand2.talvinix.TalvinixLoadSalesBody;
import com.bratatix.tpvand2.talvinix.TalvinixTicket;
import com.bratatix.tpvand2.talvinix.TalvinixTicketItem;
import com.bratatix.tpvand2.talvinix.TalvinixTicketSubItem;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import util.StringUtils2;
import app.net.HttpClient;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.migration.ParameterStore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import okhttp3.logging.HttpLoggingInterceptor;

import app.bd.ResultSetUtils;

import app.ui2.Dialogs;

public class TalvinixSalesUploader {

    private TalvinixApi api;
    /** The production address; a run points it at its own server. */
    public static String serverUrl = "https://api.talvinix.es";
    /**
     * Copied from serverUrl when the instance is created, so later changes to serverUrl only
     * affect new uploaders.
     */
    public String baseUrl = serverUrl;

    /**
     * While false, isConfigured reports false and uploadSales returns without reading anything.
     */
    public static boolean sendEnabled = false;

    public TalvinixSalesUploader() {
        String token = AppParamDefinitions.talvinixToken.get();
        // The development token value switches this instance to the development server before the
        // client is built.
        if (token.equals("TALVINIX_DEV_TOKEN")) // TOKEN DESARROLLO
            baseUrl = "https://api-dev.talvinix.es";
        // Bodies are logged at full level, but TalvinixApiLogger discards every message.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new TalvinixApiLogger(this));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = HttpClient.newBuilder();
        builder.addNetworkInterceptor(loggingInterceptor);

        // The client is bound to baseUrl as it stands here; changing baseUrl afterwards does not
        // redirect requests.
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(TalvinixApi.class);
    }

    public boolean isConfigured() {
        // A whitespace-only token counts as not configured.
        boolean result = !AppParamDefinitions.talvinixToken.get().trim().isEmpty();
        if (!sendEnabled)
            result = false;
        return result;
    }

    public void uploadSales(int turno) throws SQLException, IOException {
        if (!isConfigured())
            return;
        TalvinixLoadSalesBody body = new TalvinixLoadSalesBody();

        // DATOS DEL TERMINAL
        SalesPoint pv = SalesPoint.getByPointAndId(ParameterStore.getPuntoVentaId(), ParameterStore.getPuestoId());
        body.terminal = pv.getName();
        body.codeTerminal = "" + pv.getPointId();

        // LEER TODOS LOS TICKETS
        ResultSet pc1Rows = Database.query("SELECT * FROM p1011997 WHERE id_cierre = " + turno + " ORDER BY n_parte");
        ResultSet p2Rows = Database.query("SELECT * FROM p2011997 WHERE n_parte IN (SELECT n_parte FROM p1011997 WHERE id_cierre = " + turno + ") ORDER BY n_parte, id_comb, num");
        ResultSet cobrosP1Rows = Database.query("SELECT cp1.*, fc.nombre FROM cobros_p1 cp1 JOIN fcobros fc ON (fc.codigo = cp1.idcobro) WHERE n_parte IN (SELECT n_parte FROM p1011997 WHERE id_cierre = " + turno + ") ORDER BY n_parte");
        // Families, tables, zones and fractions are loaded whole and searched per row with
        // ResultSetUtils instead of running one query per ticket.
        ResultSet familyRows = Database.query("SELECT * FROM fa011997"); // vamos a cargarlo todo para evitar consultas
        ResultSet mesasRows = Database.query(("SELECT * FROM mesas"));
        ResultSet zonasRows = Database.query(("SELECT * FROM zonas"));
        ResultSet fraccionesRows = Database.query(("SELECT ct.*, ct.DESCRIPCIO NOMBRE_FRACCION FROM ct011997 ct"));
        pc1Rows.first();
        p2Rows.first();
        cobrosP1Rows.first();
        while (!ResultSetUtils.isEnd(pc1Rows)) {
            // Only headers whose enlazado is S, in any case, become tickets; other rows are
            // skipped without touching p2Rows.
            if (!pc1Rows.getString("enlazado").equalsIgnoreCase("S")) {
                pc1Rows.next();
                continue;
            }
            TalvinixTicket ticket = new TalvinixTicket();
            body.tickets.add(ticket);
            ticket.reference = pc1Rows.getString("serie") + "/" + pc1Rows.getString("numero");
            ticket.dateStart = TalvinixTicket.toDateBusiness(ResultSetUtils.readDate(pc1Rows, "fecha_fac"));
            ticket.date = TalvinixTicket.toDateBusiness(ResultSetUtils.readDate(pc1Rows, "fecha_fin"));
            ticket.pax = pc1Rows.getInt("kilometros");
            // The table comes from id_sintoma and its zone from the table's sala; with no table
            // the zone comes from id_seccion, and if that is not found zone keeps the field's
            // default value.
            if (ResultSetUtils.findRowByString(mesasRows, "id", pc1Rows.getString("id_sintoma"))) {
                ticket.table = mesasRows.getString("nombre");
                if (ResultSetUtils.findRowByString(zonasRows, "id", mesasRows.getString("sala")))
                    ticket.zone = zonasRows.getString("nombre");
                else
                    ticket.zone = "";
            } else {
                // TICKET SIN MESA - BUSCAR ZONA
                ticket.table = "";
                if (ResultSetUtils.findRowByString(zonasRows, "id", pc1Rows.getString("id_seccion")))
                    ticket.zone = zonasRows.getString("nombre");
            }
            ResultSetUtils.findRow(cobrosP1Rows, "n_parte", pc1Rows.getInt("n_parte"));
            // Positions p2Rows for this header; the inner loop then stops at the first row with
            // another n_parte or at the end.
            ResultSetUtils.findRow(p2Rows, "n_parte", pc1Rows.getInt("n_parte"));
            TalvinixTicketItem prevPrincipalArticle = null;
            while (!ResultSetUtils.isEnd(p2Rows) && p2Rows.getInt("n_parte") == pc1Rows.getInt("n_parte")) {
                if (p2Rows.getInt("num") == p2Rows.getInt("id_comb") || prevPrincipalArticle == null) {
                    TalvinixTicketItem line = prevPrincipalArticle = new TalvinixTicketItem();
                    ticket.lines.add(line);
                    line.PLU = p2Rows.getString("codart");
                    line.type = "SALE";
                    line.name = p2Rows.getString("descrip");
                    // Quantities are rounded to five decimals, printed with a dot under Locale.US,
                    // and the dot is then turned into a comma: 2.5 becomes "2,50000".
                    line.quantity = String.format(Locale.US, "%.5f", AppUtils.round(p2Rows.getDouble("cantidad"), 5)).replace(".", ",");
                    line.pricePLUNet = p2Rows.getDouble("pre_vent");
                    line.vatPercentage = p2Rows.getInt("iva");
                    line.taxIncluded = p2Rows.getInt("ivainc") == 1 ? "true" : "false";
                    line.tax = p2Rows.getDouble("impoiva");
                    // The main line takes fractionQty from the fraction's CANT_COMB, while a
                    // modifier takes it from its own CANTIDAD2.
                    if (ResultSetUtils.findRow(fraccionesRows, "id", p2Rows.getInt("id_fracc"))) {
                        line.fractionQty = fraccionesRows.getDouble("CANT_COMB");
                        line.fractionName = fraccionesRows.getString("NOMBRE_FRACCION");
                    } else {
                        line.fractionQty = 0;
                        line.fractionName = "";
                    }
                    line.discountPercentage = p2Rows.getInt("DESCUENTO");
                    // A non-zero principal_lista marks pack membership and becomes packId;
                    // nivel_lista 0 marks the pack's main line.
                    if (p2Rows.getInt("principal_lista") != 0) { // línea perteneciente a un pack/menu
                        line.isPack = "true";
                        if (p2Rows.getInt("nivel_lista") == 0)
                            line.isMainOfPack = "true";
                        else
                            line.isMainOfPack = "false";
                        line.packId = p2Rows.getInt("principal_lista");
                    } else
                        line.isPack = "false";

                    // With a non-zero sub that is found, the names shift up: for family A whose
                    // sub is B, category becomes B and subcategory becomes A; if sub is zero or
                    // missing, subcategory stays unset.
                    if (ResultSetUtils.findRow(familyRows, "id", p2Rows.getInt("familia"))) {
                        line.category = StringUtils2.orDefault(familyRows.getString("nombre"), "");
                        int subFamilyId = familyRows.getInt("sub");
                        if (subFamilyId != 0) {
                            if (ResultSetUtils.findRow(familyRows, "id", subFamilyId)) {
                                line.subcategory = line.category;
                                line.category = familyRows.getString("nombre");
                            }
                        }
                    } else {
                        line.category = null;
                        line.subcategory = null;
                    }
                } else {
                    TalvinixTicketSubItem modifier = new TalvinixTicketSubItem();
                    modifier.PLU = p2Rows.getString("codart");
                    modifier.name = p2Rows.getString("descrip");
                    modifier.quantity = String.format(Locale.US, "%.5f", AppUtils.round(p2Rows.getDouble("cantidad"), 5)).replace(".", ",");
                    modifier.pricePLUNet = p2Rows.getDouble("pre_vent");
                    modifier.vatPercentage = p2Rows.getInt("iva");
                    modifier.taxIncluded = p2Rows.getInt("ivainc") == 1 ? "true" : "false";
                    modifier.tax = p2Rows.getDouble("impoiva");
                    if (ResultSetUtils.findRow(fraccionesRows, "id", p2Rows.getInt("id_fracc"))) {
                        modifier.fractionQty = p2Rows.getDouble("CANTIDAD2");
                        modifier.fractionName = fraccionesRows.getString("NOMBRE_FRACCION");
                    } else {
                        modifier.fractionQty = 0;
                        modifier.fractionName = "";
                    }
                    modifier.discountPercentage = p2Rows.getInt("DESCUENTO");
                    modifier.tax = p2Rows.getDouble("impoiva");
                    modifier.category = null;
                    modifier.subcategory = null;
                    prevPrincipalArticle.modifiers.add(modifier);
                }
                // Advancing here is what ends the inner loop; each header then moves on at the end
                // of the outer loop.
                p2Rows.next();
            }
            pc1Rows.next();
        }

        // The single body object is wrapped in brackets, so the payload is a one-element JSON
        // array, sent even when no ticket qualified.
        String jsonMapped = new Gson().toJson(body);
        String json = "[";
        json += jsonMapped;
        json += "]";
        Database.logMessage("SUBIENDO A TALVINIX:\n" + json);

        // HACER PETICION
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json"), json);
        // execute runs the request synchronously on the calling thread, and network failures
        // surface as the declared IOException.
        Response res = api.loadSales(jsonBody, "Bearer " + AppParamDefinitions.talvinixToken.get()).execute();
        // PROCESAR RESPUESTA
        if (!res.isSuccessful()) {
            // ERROR DE HTTP

            String responseText;
            // Any non-success status throws with the code and the error body text, or NULL when
            // there is none.
            if (res.errorBody() != null)
                responseText = res.errorBody().string();
            else
                responseText = null;

            if (responseText == null)
                responseText = "NULL";

            throw new RuntimeException("loadSales: code = " + res.code() + "; body = " + responseText);
        }
        JsonElement reply = (JsonElement) res.body();
        Database.logMessage("RESPUESTA DE TALVINIX:\n" + reply.toString());
        // Only an empty JSON array counts as success; any other reply is logged and thrown.
        if (!reply.isJsonArray() || reply.getAsJsonArray().size() != 0) {
            // ERROR DE LA API
            Database.logMessage("TALVINIX: loadSales: Respuesta no esperada; respuesta = " + reply);
            throw new RuntimeException("loadSales: loadSales: Respuesta no esperada; respuesta = " + reply);
        } else {
            Database.logMessage("TALVINIX: Subida correcta");
            Dialogs.showMessage("Subida Correcta a TALVINIX");
        }

        // FIN PETICION
    }


}
