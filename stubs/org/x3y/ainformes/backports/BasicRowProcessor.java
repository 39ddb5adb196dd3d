// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): its backport
// of the commons-dbutils row processor, which turns the current row of a ResultSet into a map.
package org.x3y.ainformes.backports;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BasicRowProcessor {

    public BasicRowProcessor() {
    }

    /**
     * One entry per column, keyed by its label, in column order. As in commons-dbutils the keys
     * are case-insensitive: get("nombre") finds the column labelled NOMBRE.
     */
    public Map<String, Object> toMap(ResultSet rs) throws SQLException {
        Map<String, Object> result = new CaseInsensitiveMap();
        ResultSetMetaData meta = rs.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            String column = meta.getColumnLabel(i);
            if (column == null || column.isEmpty()) {
                column = meta.getColumnName(i);
            }
            result.put(column, rs.getObject(i));
        }
        return result;
    }

    /** Keeps the keys as given and looks them up ignoring case. */
    private static class CaseInsensitiveMap extends LinkedHashMap<String, Object> {
        private final Map<String, String> lowerToKey = new java.util.HashMap<>();

        @Override
        public Object put(String key, Object value) {
            String old = lowerToKey.put(key.toLowerCase(Locale.ROOT), key);
            if (old != null && !old.equals(key)) {
                super.remove(old);
            }
            return super.put(key, value);
        }

        @Override
        public boolean containsKey(Object key) {
            return key instanceof String && lowerToKey.containsKey(((String) key).toLowerCase(Locale.ROOT));
        }

        @Override
        public Object get(Object key) {
            if (!(key instanceof String)) {
                return null;
            }
            String realKey = lowerToKey.get(((String) key).toLowerCase(Locale.ROOT));
            return realKey == null ? null : super.get(realKey);
        }

        @Override
        public Object remove(Object key) {
            if (!(key instanceof String)) {
                return null;
            }
            String realKey = lowerToKey.remove(((String) key).toLowerCase(Locale.ROOT));
            return realKey == null ? null : super.remove(realKey);
        }
    }
}
