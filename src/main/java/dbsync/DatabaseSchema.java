package dbsync;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonObject.Member;
import com.eclipsesource.json.JsonValue;

/**
 * A sync profile: the options of the installation and, per table, how it is synced
 * (TableFlags). Tables the profile does not list are not synced.
 */
public class DatabaseSchema {
    private Map<String, TableFlags> tables = new HashMap<>();
    private Set<String> options = new HashSet<>();

    public static DatabaseSchema parse(String buffer) {
        JsonObject json = Json.parse(buffer).asObject();

        DatabaseSchema ret = new DatabaseSchema();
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

    public Set<String> getOptions() {
        return options;
    }
}
