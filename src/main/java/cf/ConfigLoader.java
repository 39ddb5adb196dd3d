package cf;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.net.HttpClient;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the vendor cloud at baseUrl (dbsync.ini, [dbsync] cloudUrl): the organizations of a user, a session
 * token for one of them and the organization's connection data. Each request runs on its own
 * thread and reports to its callback from there, with either the error or the result.
 */
public class ConfigLoader {

    public interface Callback<T> {
        void onResult(Throwable error, T result);
    }

    /** The cloud's address, from the settings (SyncConfig reads and writes it). */
    public static String baseUrl = "";

    private final String url;

    public ConfigLoader() {
        this.url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** The organizations the user belongs to. */
    public void fetchOrganizations(String username, String password, Callback<List<RemoteOrganization>> callback) {
        run(callback, () -> {
            JsonObject r = post("organizations", "username", username, "password", password);
            List<RemoteOrganization> ret = new ArrayList<>();
            JsonArray list = r.getAsJsonArray("organizations");
            for (JsonElement e : list) {
                RemoteOrganization org = new RemoteOrganization();
                org.id = e.getAsJsonObject().get("id").getAsInt();
                org.name = e.getAsJsonObject().get("name").getAsString();
                ret.add(org);
            }
            return ret;
        });
    }

    /** fetchOrganizations under the name the first-start wizard calls it. */
    public void loadOrganizations(String username, String password, Callback<List<RemoteOrganization>> callback) {
        fetchOrganizations(username, password, callback);
    }

    /** A session token of the user for one organization and one application (e.g. "dbsync"). */
    public void login(String username, String password, String deviceKey, String app, int organizationId, Callback<String> callback) {
        run(callback, () -> post("session", "username", username, "password", password, "device_key", deviceKey,
                "app", app, "organization_id", "" + organizationId).get("token").getAsString());
    }

    /** login under the name the first-start wizard calls it. */
    public void requestSessionToken(String username, String password, String deviceKey, String app, int organizationId, Callback<String> callback) {
        login(username, password, deviceKey, app, organizationId, callback);
    }

    /** The connection data of the session's organization. */
    public void fetchConnectionData(String token, String deviceKey, Callback<RemoteConfig> callback) {
        run(callback, () -> parseConfig(post("connection", "token", token, "device_key", deviceKey)));
    }

    /** fetchConnectionData under the name the first-start wizard calls it. */
    public void fetchRemoteConfig(String token, String deviceKey, Callback<RemoteConfig> callback) {
        fetchConnectionData(token, deviceKey, callback);
    }

    /** The web-report roles of a user of the company. */
    public void fetchRoles(String company, String username, Callback<List<RoleEntry>> callback) {
        run(callback, () -> {
            List<RoleEntry> ret = new ArrayList<>();
            for (JsonElement e : post("roles", "company", company, "username", username).getAsJsonArray("roles")) {
                RoleEntry role = new RoleEntry();
                role.roleId = e.getAsJsonObject().get("id").getAsInt();
                role.roleLevel = e.getAsJsonObject().get("level").getAsInt();
                role.roleDescription = e.getAsJsonObject().get("description").getAsString();
                ret.add(role);
            }
            return ret;
        });
    }

    /** A token for the company's database tunnel (app, e.g. "rpc-test") under one role. */
    public void openTunnel(String company, String username, String password, String app, int roleId, Callback<String> callback) {
        run(callback, () -> post("tunnel", "company", company, "username", username, "password", password,
                "app", app, "role_id", "" + roleId).get("token").getAsString());
    }

    /** Links the tunnel's user to the web reports (direct connection accounts only). */
    public void linkUser(String token, String password) throws IOException {
        post("link", "token", token, "password", password);
    }

    /**
     * The connection data kept in dbsync.ini (remoteConfigCode): Base64 of a 16-byte IV followed
     * by the AES/CBC encrypted JSON of the connection data, with the first 16 bytes of key.
     */
    public RemoteConfig decode(String code, byte[] key) throws Exception {
        byte[] raw = Base64.decode(code, Base64.DEFAULT);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new IvParameterSpec(raw, 0, 16));
        String json = new String(c.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        return parseConfig(JsonParser.parseString(json).getAsJsonObject());
    }

    private static RemoteConfig parseConfig(JsonObject o) {
        RemoteConfig ret = new RemoteConfig();
        ret.host = o.get("host").getAsString();
        ret.databaseName = o.get("database").getAsString();
        ret.user = o.get("user").getAsString();
        ret.password = o.get("password").getAsString();
        ret.cloudDb = o.has("cloud_db") && !o.get("cloud_db").isJsonNull() ? o.get("cloud_db").getAsString() : null;
        ret.cloudDbAssociated = o.has("cloud_db_associated") && o.get("cloud_db_associated").getAsBoolean();
        ret.version = o.has("version") ? o.get("version").getAsInt() : 0;
        return ret;
    }

    private JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(url + path).post(form.build()).build();
        try (Response response = HttpClient.getInstance().getClient().newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + path + ": " + body);
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private interface Call<T> {
        T run() throws Exception;
    }

    private static <T> void run(Callback<T> callback, Call<T> call) {
        new Thread(() -> {
            T result;
            try {
                result = call.run();
            } catch (Throwable e) {
                callback.onResult(e, null);
                return;
            }
            callback.onResult(null, result);
        }, "cloud-config").start();
    }
}
