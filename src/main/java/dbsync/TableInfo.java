/*
 * Describes one synced table: its primary key column and a map from lowercase foreign-key column
 * names to lowercase target names. Both come from a JSON object in which "pk" is required and
 * "fks" is optional.
 */
package dbsync;

import java.util.HashMap;
import java.util.Map;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonObject.Member;

public class TableInfo {
    private String name;
    private String primaryKey;
    private Map<String, String> foreignKeys = new HashMap<>();

    public static TableInfo parse(String name, JsonObject obj) {
        TableInfo ret = new TableInfo();
        ret.name = name;
        ret.primaryKey = obj.getString("pk", null);

        // Without "pk", the whole domain file fails to parse. The pk value keeps its case, unlike
        // the table and foreign-key names.
        if (ret.primaryKey == null) throw new IllegalArgumentException("domain_data.json: PK for table " + name + " is null");

        ret.foreignKeys = new HashMap<>();

        if (obj.get("fks") != null) {
            for (Member member : obj.get("fks").asObject()) {
                // Each "fks" value must be a JSON string, or asString throws.
                ret.foreignKeys.put(member.getName().toLowerCase(), member.getValue().asString().toLowerCase());
            }
        }

        return ret;
    }

    public Map<String, String> getForeignKeys() {
        return foreignKeys;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
