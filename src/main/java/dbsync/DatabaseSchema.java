package dbsync;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonObject.Member;
import com.eclipsesource.json.JsonValue;

import org.apache.commons.io.IOUtils;

import ui.UiThread;

/**
 * A sync profile: the options of the installation and, per table, how it is synced
 * (TableFlags). Tables the profile does not list are not synced. The profiles ship as assets,
 * dbsync/profiles/ID.json ({"name", "official", "options", "tables"}).
 */
public class DatabaseSchema {
    static final String PROFILES_DIR = "dbsync/profiles";

    private String id = "";
    private String displayName = "";
    private boolean official;
    private Map<String, TableFlags> tables = new HashMap<>();
    private Set<String> options = new HashSet<>();

    /** Every profile in the assets, in file name order. */
    public static List<DatabaseSchema> loadAll() {
        List<DatabaseSchema> ret = new ArrayList<>();
        try {
            String[] files = UiThread.getContext().getAssets().list(PROFILES_DIR);
            Arrays.sort(files);
            for (String file : files) {
                if (file.endsWith(".json")) {
                    ret.add(load(file.substring(0, file.length() - 5)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("dbsync profiles not readable", e);
        }
        return ret;
    }

    /** The profile with this id; IllegalStateException when there is none. */
    public static DatabaseSchema load(String id) {
        Context c = UiThread.getContext();
        try (InputStream is = c.getAssets().open(PROFILES_DIR + "/" + id + ".json")) {
            DatabaseSchema ret = parse(IOUtils.toString(is, "UTF-8"));
            ret.id = id;
            return ret;
        } catch (IOException e) {
            throw new IllegalStateException("dbsync profile " + id + " not found in assets", e);
        }
    }

    /** The profile this installation syncs with (load under the name SyncConfig keeps). */
    public static DatabaseSchema forProfile(String id) {
        return load(id);
    }

    public static DatabaseSchema parse(String buffer) {
        JsonObject json = Json.parse(buffer).asObject();

        DatabaseSchema ret = new DatabaseSchema();
        ret.displayName = json.getString("name", "");
        ret.official = json.getBoolean("official", false);
        if (json.get("options") != null) {
            for (JsonValue option : json.get("options").asArray()) {
                ret.options.add(option.asString());
            }
        }
        if (json.get("tables") != null) {
            for (Member member : json.get("tables").asObject()) {
                String name = member.getName().toLowerCase();
                ret.tables.put(name, TableFlags.parse(name, member.getValue().asObject()));
            }
        }
        return ret;
    }

    public TableFlags getTable(String name) {
        TableFlags ret = this.tables.get(name.toLowerCase());
        return ret != null ? ret : new TableFlags(name.toLowerCase());
    }

    /** getTable under the name the installer calls it. */
    public TableFlags getFlags(String name) {
        return getTable(name);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName.isEmpty() ? id : displayName;
    }

    /** A profile that ships with the program rather than one made for an installation. */
    public boolean isOfficial() {
        return official;
    }

    public Set<String> getOptions() {
        return options;
    }
}
