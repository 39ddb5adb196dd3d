/*
 * Calls the Selriren property service over Retrofit and writes a local record of each posting. The
 * constructor picks the base URL and builds one HTTP client with logging and credentials. Each
 * request method reads the chain and property ids from the application parameters and runs its
 * call synchronously. A non-2xx reply or an IOException becomes an exception carrying the error
 * text. postTicket ties these together: it caches the service list, builds a posting for a ticket,
 * sends it to a folio and then inserts a row for it.
 */
package selriren;

import app.errors.FolioNotFoundException;
import logging.Logger3;
import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.net.HttpClient;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.selriren.SelrirenApi;
import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.tpvand2.selriren.api.GetFolioListPosResponse;
import com.bratatix.tpvand2.selriren.api.GetServiceListResponse;
import com.bratatix.tpvand2.selriren.api.Service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.apache.commons.lang3.StringEscapeUtils;

import com.google.gson.JsonObject;

public class SelrirenClient {
    /**
     * Shared by every instance and by SelrirenLogger, which writes HTTP traffic to it at info
     * level.
     */
    static final Logger3 LOG = Logger3.getLogger("selriren", -2);

    private SelrirenApi api;
    private String baseUrl;

    public SelrirenClient() {
        baseUrl = AppParamDefinitions.selrirenUrl.getString();
        // An empty URL parameter falls back to the public provider endpoint.
        if (baseUrl.isEmpty()) {
            baseUrl = "https://publicapi-providers.ulysescloud.com";
        }

        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(new SelrirenLogger(this));
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        Interceptor authInterceptor = new SelrirenAuthInterceptor(this);

        OkHttpClient.Builder httpClient = HttpClient.newBuilder();
        // The logging interceptor runs before the credentials are added, so they never reach the log.
        httpClient.addInterceptor(logging);
        httpClient.addInterceptor(authInterceptor);

        api = new Retrofit.Builder()
			.baseUrl(this.baseUrl)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(SelrirenApi.class);
    }

    /**
     * escapedJson must already be complete JSON. It is sent unchanged as application/json, and
     * it is encoded as UTF-8.
     */
    public void addPosting(String folioId, String escapedJson) {
        try {
            Call<JsonObject> req = api.addPosting(
                AppParamDefinitions.selrirenChainId.getString(),
                AppParamDefinitions.selrirenPropertyId.getString(),
                folioId,
                RequestBody.create(MediaType.parse("application/json"), escapedJson.getBytes(StandardCharsets.UTF_8)));
            Response<JsonObject> resp = req.execute();
            if (!resp.isSuccessful()) {
                // try-with-resources closes the error body once its text has been read into the
                // message.
                try (ResponseBody body = resp.errorBody()) {
                    throw new RuntimeException("addPosting failed: " + body.string());
                }
            }
            return;
        } catch (IOException err) {
            throw new RuntimeException("addPosting failed: " + err.getMessage(), err);
        }
    }

    public GetServiceListResponse getServiceList(int skip, int take) {
        try {
            Call<GetServiceListResponse> req = api.getServiceList(
                AppParamDefinitions.selrirenChainId.getString(),
                AppParamDefinitions.selrirenPropertyId.getString(),
                skip, take
                );
            Response<GetServiceListResponse> resp = req.execute();
            if (resp.isSuccessful()) {
                return resp.body();
            }
            try (ResponseBody body = resp.errorBody()) {
                throw new RuntimeException("getServiceList failed: " + body.string());
            }
        } catch (IOException err) {
            throw new RuntimeException("getServiceList failed: " + err.getMessage(), err);
        }
    }

    public Folio getFolio(String id) {
        try {
            Call<Folio> req = api.getFolio(
                AppParamDefinitions.selrirenChainId.getString(),
                AppParamDefinitions.selrirenPropertyId.getString(),
                id);
            Response<Folio> resp = req.execute();
            if (resp.isSuccessful()) {
                return resp.body();
            }
            try (ResponseBody body = resp.errorBody()) {
                // A 404 throws FolioNotFoundException, and any other failing code throws a plain
                // RuntimeException.
                if (resp.code() == 404) {
                    throw new FolioNotFoundException("getFolio failed (404 - not found): " + body.string());
                }
                throw new RuntimeException("getFolio failed: " + body.string());
            }
        } catch (IOException err) {
            throw new RuntimeException("getFolio failed: " + err.getMessage(), err);
        }
    }

    public GetFolioListPosResponse getFolioList(boolean forPos, int skip, int take) {
        try {
            // forPos, skip and take pass straight through to getFolioListPos.
            Call<GetFolioListPosResponse> req = api.getFolioListPos(
                AppParamDefinitions.selrirenChainId.getString(),
                AppParamDefinitions.selrirenPropertyId.getString(),
                forPos, skip, take
                );
            Response<GetFolioListPosResponse> resp = req.execute();
            if (resp.isSuccessful()) {
                return resp.body();
            }
            try (ResponseBody body = resp.errorBody()) {
                throw new RuntimeException("getFolioListPos failed: " + body.string());
            }
        } catch (IOException err) {
            throw new RuntimeException("getFolioListPos failed: " + err.getMessage(), err);
        }
    }

    /**
     * Cached across all instances: the first postTicket fills it and every later call reuses it.
     */
    public static GetServiceListResponse serviceList = null;
    /** The Selriren module's switch: LicenseManager sets it from the module's licence. */
    public static boolean serviceListLoaded = false;

    /**
     * The service must be found before anything is sent. The database row is written only after
     * addPosting returns, so a failed posting leaves no row.
     */
    public void postTicket(Connection con, int nParte, String serie, int nTicket, boolean anular, double importe, int pax, List<OrderLine> lineas, Folio selectedFolio) throws SQLException {
        if (serviceList == null) {
            // One request fetches up to 10000 services, and none beyond those are examined.
            serviceList = getServiceList(0, 10000);
        }

        String serviceId = null;
        // The match ignores case and the loop does not stop at a hit, so the last service with the
        // configured code wins.
        for (Service service : serviceList.list) {
            if (service.code.equalsIgnoreCase(AppParamDefinitions.selrirenServiceCode.getString())) {
                serviceId = service.id;
            }
        }
        if (serviceId == null) {
            throw new RuntimeException("Service " + AppParamDefinitions.selrirenServiceCode.getString() + " no encontrado en SELRIREN");
        }

        // The ticket number is serie, a slash and nTicket, for example A/125.
        String codigo = serie + "/" + nTicket;

        // Rounds to cents: 12.345 gives 1235. Because importe100 is a double, 1235.0 / 100 is
        // 12.35, and a whole 10 becomes the text 10.0.
        double importe100 = (int) Math.round(importe * 100);
        String importeJson = "" + (importe100 / 100);

        // The posting is built as JSON text. Only the service id, the line descriptions and the
        // ticket number pass through escapeJson; the rest are numbers. When anular is true,
        // quantity is -1, while amountAfterTax keeps the sign of importe.
        String escapedJson = "{\n"
            + "    \"currency\": {\n"
            + "        \"id\": 1,\n"
            + "        \"code\": \"EUR\",\n"
            + "        \"name\": \"Euro\"\n"
            + "    },\n"
            + "    \"productId\": \"" + StringEscapeUtils.escapeJson(serviceId) + "\",\n"
            + "    \"quantity\": " + (anular ? -1 : 1) + ",\n"
            + "    \"amountAfterTax\": " + importeJson + ",\n"
            + "    \"ticket\": {\n"
            + "        \"pax\": " + pax + ",\n"
            + "        \"remark\": \"\",\n"
            + "        \"ticketItems\": [";
        boolean isFirst = true;
        for (OrderLine line : lineas) {
            // Lines with quantity 0 are left out, which also keeps the unit price below from
            // dividing by zero.
            if (line.quantity == 0)
            {
                continue;
            }
            // A comma goes before every item except the first, so the array stays valid JSON.
            if (isFirst) {
                isFirst = false;
            } else {
                escapedJson += ",";
            }
            // When anular is true the quantity is negated but the unit price is not. Amount 7.5
            // over quantity 3 gives price 2.5 and quantity -3.0.
            double cantidad = (anular ? -1 : 1) * line.quantity;
            double precio = line.amount / line.quantity;
            escapedJson += "{\n"
                + "                \"name\": \"" + StringEscapeUtils.escapeJson(line.description) + "\",\n"
                + "                \"quantity\": " + cantidad + ",\n"
                + "                \"price\": " + precio + "\n"
                + "            }\n"
                ;
        }
        escapedJson += "        ],\n"
            + "        \"ticketNumber\": \"" + StringEscapeUtils.escapeJson(codigo) + "\"\n"
            + "    }\n"
            + "}"
            ;

        addPosting(selectedFolio.id, escapedJson);

        // The stored importe is the unrounded amount, not the value written into the JSON.
        String sql = "INSERT INTO selriren_p1 SET n_parte = " + nParte
            + ", puntoventa = " +  pendientes.getPuntoVenta() + ""
            + ", folio_id = " + SqlUtils.quoteString(selectedFolio.id)
            + ", folio_code = " + SqlUtils.quoteString(selectedFolio.code)
            + ", folio_name = " + SqlUtils.quoteString(selectedFolio.name)
            + ", importe = " + importe
        ;
        con.createStatement().execute(sql);
    }

    /**
     * Both serviceListLoaded and the selrirenActive parameter must be true.
     */
    public static boolean isSelrirenEnabled() {
        return serviceListLoaded && AppParamDefinitions.selrirenActive.getBoolean();
    }



}
