/*
 * Registers database connection details with the reports web service in two requests. First it
 * asks for the web server IP; when that succeeds, the client is rebuilt with a resolver that sends
 * reports-domain hosts to that IP. Then it posts the account credentials, keys and database name,
 * user and password, plus the IP used or an empty string. Failures, including an exception in the
 * first request, abort the task and are kept in error. A connection_error text from the server
 * goes to connectionError, and both are protected fields for subclasses to read.
 */
package app.sync;

import android.os.AsyncTask;

import app.net.HttpClient;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import com.bratatix.tpvand2.AppUtils;

import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Dns;

import java.net.UnknownHostException;
import java.util.List;

/**
 * Actualiza el host de la base de datos local en el servidor remoto
 *
 */
public class DbHostUpdateTask extends AsyncTask<Void, Void, Void> {

    protected Throwable error;

    private String username;
    private String password;
    private String passKey;
    private String activationKey;
    private final String dbName;
    private final String dbUsername;
    private final String dbPassword;
    // Error de conexión con el host de la base de datos devuelto por el servidor
    protected String connectionError;

    public DbHostUpdateTask(String username, String password, String passKey, String activationKey, String dbName, String dbUsername, String dbPassword) {
        this.username = username;
        this.password = password;
        this.passKey = passKey;
        this.activationKey = activationKey;
        this.dbName = dbName;
        this.dbUsername = dbUsername;
        this.dbPassword = dbPassword;
    }

    // Los hosts del dominio de informes se resuelven con la IP del servidor web obtenida
    private static List lookupHost(String webIp, String host) throws UnknownHostException {
        if (host.endsWith("reports.example")) {
            return Dns.SYSTEM.lookup(webIp);
        } else {
            return Dns.SYSTEM.lookup(host);
        }
    }    

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            OkHttpClient.Builder builder = HttpClient.builder();
            OkHttpClient client = builder.build();

            // Stays empty when the IP request answers with a non-2xx status or success false. The
            // default client is then kept, and usingWebserverIp is sent empty.
            String webIp = "";
            Response response = client.newCall(new Request.Builder()
                .url("https://www.reports.example/api/v1/get-webserver-ip")
                .post(RequestBody.create(null, new byte[]{}))
                .build()).execute();
            if (response.isSuccessful()) {
                JsonValue responseJson = Json.parse(response.body().string());
                if (responseJson.asObject().get("success").asBoolean()) {
                    webIp = responseJson.asObject().get("result").asObject().get("ip").asString();
                    final String resolvedIp = webIp;
                    // Rebuilding from the same builder keeps the shared HttpClient settings and
                    // only swaps the resolver; resolvedIp exists because the lambda needs an
                    // effectively final copy.
                    client = builder.dns((String hostname) -> lookupHost(resolvedIp, hostname)).build();
                }
            }

            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("username", username);
            formBuilder.add("password", password);
            formBuilder.add("pass_key", passKey);
            formBuilder.add("activation_key", activationKey);
            formBuilder.add("dbName", dbName);
            formBuilder.add("dbUsername", dbUsername);
            formBuilder.add("dbPassword", dbPassword);
            formBuilder.add("usingWebserverIp", webIp);

            FormBody formBody = formBuilder.build();

            Response serverResponse = client.newCall(new Request.Builder()
                    .url("https://www.reports.example/?c=api_db_host_update")
                    .post(formBody)
                    .build()).execute();

            // Non-2xx replies and replies with ok false both become exceptions, the latter
            // carrying the server's error text, so they reach error just like network failures.
            if (!serverResponse.isSuccessful()) {
                throw new RuntimeException("Error en la respuesta del servidor: " + serverResponse.toString());
            }

            JsonValue responseJson = Json.parse(serverResponse.body().string());
            if (!responseJson.asObject().get("ok").asBoolean()) {
                throw new RuntimeException("Error en la respuesta del servidor: " + responseJson.asObject().get("error").asString());
            }

            JsonValue connectionErrorJson = responseJson.asObject().get("connection_error");
            // connection_error is optional; when it is absent, connectionError stays null.
            if (connectionErrorJson != null) {                
                connectionError = connectionErrorJson.asString();                
            }
        } catch (Exception e) {
            AppUtils.logError("INFWEB-1", e);
            error = e;
        }

        return null;
    }

}
