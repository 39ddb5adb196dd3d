package app.sync;

import android.os.AsyncTask;

import app.util.HttpClient;

import b2.a_2;
import b2.l_2;

import com.bratatix.tpvand2.UiUtils;

import ec.c1_2;
import ec.d0_2;
import ec.e0_2;
import ec.e1_2;
import ec.r0_2;
import ec.s0_2;
import ec.x0_2;
import ec.y_2;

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
            return y_2.a.a(webIp);
        } else {
            return y_2.a.a(host);
        }
    }    

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            r0_2 builder = HttpClient.builder();
            s0_2 client = builder.c();

            String webIp = "";
            e1_2 response = client.d(new x0_2()
                .j("https://www.reports.example/api/v1/get-webserver-ip")
                .g(c1_2.f(null, new byte[]{}))
                .b()).execute();
            if (response.N()) {
                l_2 responseJson = a_2.c(response.b().O());
                if (responseJson.e().m("success").b()) {
                    webIp = responseJson.e().m("result").e().m("ip").f();
                    final String resolvedIp = webIp;
                    client = builder.e((String hostname) -> lookupHost(resolvedIp, hostname)).c();
                }
            }

            d0_2 formBuilder = new d0_2();
            formBuilder.a("username", username);
            formBuilder.a("password", password);
            formBuilder.a("pass_key", passKey);
            formBuilder.a("activation_key", activationKey);
            formBuilder.a("dbName", dbName);
            formBuilder.a("dbUsername", dbUsername);
            formBuilder.a("dbPassword", dbPassword);
            formBuilder.a("usingWebserverIp", webIp);

            e0_2 formBody = formBuilder.c();

            e1_2 serverResponse = client.d(new x0_2()
                    .j("https://www.reports.example/?c=api_db_host_update")
                    .g(formBody)
                    .b()).execute();

            if (!serverResponse.N()) {
                throw new RuntimeException("Error en la respuesta del servidor: " + serverResponse.toString());
            }

            l_2 responseJson = a_2.c(serverResponse.b().O());
            if (!responseJson.e().m("ok").b()) {
                throw new RuntimeException("Error en la respuesta del servidor: " + responseJson.e().m("error").f());
            }

            l_2 connectionErrorJson = responseJson.e().m("connection_error");
            if (connectionErrorJson != null) {                
                connectionError = connectionErrorJson.f();                
            }
        } catch (Exception e) {
            UiUtils.logError("INFWEB-1", e);
            error = e;
        }

        return null;
    }

}
