package cloud.standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stands in for the vendor cloud that cf.ConfigLoader talks to, which cannot be had. Listens on
 * a loopback port; the settings point dbsync.ini's cloudUrl at {@link #url()}. It knows one user
 * with one organization whose cloud database is the one given to the constructor:
 * POST organizations (username, password), session (username, password, device_key, app,
 * organization_id) and connection (token, device_key), and for the web reports roles (company,
 * username: one administrator role), tunnel (company, username, password, app, role_id) and link
 * (token, password); each answers JSON, and wrong credentials, an unknown organization or token
 * get HTTP 401.
 */
public class CloudStandInServer extends NanoHTTPD {

    private final String username;
    private final String password;
    private final int organizationId;
    private final String organizationName;
    private final String connectionJson;
    private final Map<String, String> tokens = new HashMap<>();

    public CloudStandInServer(String username, String password, int organizationId, String organizationName,
            String dbHost, String dbName, String dbUser, String dbPassword, int version) throws IOException {
        super("127.0.0.1", 0);
        this.username = username;
        this.password = password;
        this.organizationId = organizationId;
        this.organizationName = organizationName;
        this.connectionJson = "{\"host\":" + q(dbHost) + ",\"database\":" + q(dbName) + ",\"user\":" + q(dbUser)
                + ",\"password\":" + q(dbPassword) + ",\"cloud_db\":" + q(dbName) + ",\"cloud_db_associated\":true,\"version\":" + version + "}";
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> form = new HashMap<>();
        try {
            session.parseBody(new HashMap<>());
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                form.put(e.getKey(), e.getValue().get(0));
            }
        } catch (IOException | ResponseException e) {
            return json(Response.Status.BAD_REQUEST, "{\"error\":\"bad request\"}");
        }
        String path = session.getUri().replaceFirst("^/", "");
        boolean userOk = username.equals(form.get("username")) && password.equals(form.get("password"));
        switch (path) {
            case "organizations":
                if (!userOk) return denied();
                return json(Response.Status.OK, "{\"organizations\":[{\"id\":" + organizationId + ",\"name\":" + q(organizationName) + "}]}");
            case "session":
                if (!userOk || !("" + organizationId).equals(form.get("organization_id"))) return denied();
                String token = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(token, form.get("device_key"));
                }
                return json(Response.Status.OK, "{\"token\":" + q(token) + "}");
            case "connection":
                synchronized (tokens) {
                    if (!tokens.containsKey(form.get("token"))) return denied();
                }
                return json(Response.Status.OK, connectionJson);
            case "roles":
                if (!username.equals(form.get("username")) || !organizationName.equals(form.get("company"))) return denied();
                return json(Response.Status.OK, "{\"roles\":[{\"id\":1,\"level\":1,\"description\":\"Administrador\"}]}");
            case "tunnel":
                if (!userOk || !organizationName.equals(form.get("company"))) return denied();
                String tunnelToken = UUID.randomUUID().toString();
                synchronized (tokens) {
                    tokens.put(tunnelToken, form.get("app"));
                }
                return json(Response.Status.OK, "{\"token\":" + q(tunnelToken) + "}");
            case "link":
                synchronized (tokens) {
                    if (!tokens.containsKey(form.get("token")) || !password.equals(form.get("password"))) return denied();
                }
                return json(Response.Status.OK, "{}");
            default:
                return json(Response.Status.NOT_FOUND, "{\"error\":\"not found\"}");
        }
    }

    private static Response denied() {
        return json(Response.Status.UNAUTHORIZED, "{\"error\":\"unauthorized\"}");
    }

    private static Response json(Response.Status status, String body) {
        return newFixedLengthResponse(status, "application/json", body);
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
