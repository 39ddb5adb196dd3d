/*
 * Holds the definitions of the synced tables, keyed by lowercase table name. Each entry comes from
 * one member of the JSON "tables" object and is parsed into a TableInfo. loadFromAssets reads
 * dbsync/domain_data.json from the app assets as UTF-8 and passes it to parse.
 */
package dbsync;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonObject.Member;
import ui.UiThread;

public class TableConfig {
    private SortedMap<String, TableInfo> tables;

    public static TableConfig loadFromAssets() {
        try {
            Context c = UiThread.getContext();
            InputStream is = c.getAssets().open("dbsync/domain_data.json");
            String s = IOUtils.toString(is, "UTF-8");
            return parse(s);
        } catch (IOException e) {
            // A missing asset or any read error becomes an unchecked IllegalStateException.
            throw new IllegalStateException("domain_data.json not found in assets");
        }
    }

    public static TableConfig parse(String buffer) {
        JsonObject json = Json.parse(buffer).asObject();

        TableConfig ret = new TableConfig();
        // A TreeMap, so iterating over getTables visits tables in alphabetical order of their
        // lowercase names.
        ret.tables = new TreeMap<>();

        // Without a "tables" key the map stays empty. Names that differ only by case collapse into
        // one key, and the later member wins.
        if (json.get("tables") != null) {
            for (Member member : json.get("tables").asObject()) {
                ret.tables.put(member.getName().toLowerCase(), TableInfo.parse(member.getName().toLowerCase(), member.getValue().asObject()));
            }
        }

        return ret;
    }

    /**
     * Keys are lowercase, so a lookup of "Clientes" returns null where "clientes" would match.
     */
    public TableInfo getTable(String name) {
        return this.tables.get(name);
    }

    /**
     * Returns the map itself, not a copy, so removals such as the one in SyncConfig.loadDomainData
     * change this config.
     */
    public SortedMap<String, TableInfo> getTables() {
        return tables;
    }
}
