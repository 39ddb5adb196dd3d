/*
 * Loads rows of the codescape table as objects holding the id, the nombre column and every column
 * as a string keyed by its lower-cased label. query builds the SQL, binds string parameters in
 * order and passes the statement to readAll, which maps each row through readRow. loadAll and
 * findById share a static cache that the first loadAll fills while cacheEnabled is true, and later
 * calls are served from it without querying.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

public class Codescape {
    private int id;
    private String name;
    /**
     * Nothing in this class clears the cache, so rows added to the table later stay out of loadAll
     * and findById until cache is set back to null or cacheEnabled is turned off.
     */
    public static boolean cacheEnabled = true;
    public static List<Codescape> cache;
    private HashMap<String, String> columnValues = new HashMap<>();

    public static List<Codescape> loadAll() throws SQLException {
        // Each call gets a new list, so callers can change it without touching the cache, but the
        // Codescape objects inside are shared.
        if (cacheEnabled && cache != null)
            return new ArrayList<>(cache);
        List<Codescape> caches = queryWhere("1=1");
        if (cacheEnabled)
            cache = new ArrayList<>(caches);
        return caches;
    }

    public static Codescape findById(int id) throws SQLException {
        if (cacheEnabled) {
            List<Codescape> codescapes = loadAll();
            for (Codescape codescape : codescapes) {
                if (codescape.getId() == id)
                    return codescape;
            }
            return null;
        } else {
            // With caching off, the id is concatenated into the condition and the first row
            // returned is used.
            List<Codescape> ls = queryWhere("id = " + Integer.toString(id));
            return ls.size() > 0 ? ls.get(0) : null;
        }
    }

    public static List<Codescape> readAll(PreparedStatement st) throws SQLException {
        List<Codescape> codescapes = new ArrayList<>();

        ResultSet rs = st.executeQuery();

        while (rs.next()) {
            Codescape codescape = readRow(rs);
            codescapes.add(codescape);
        }

        rs.close();

        return codescapes;
    }

    public static Codescape readRow(ResultSet rs) throws SQLException {
        Codescape codescape = new Codescape();

        codescape.id = rs.getInt("id");
        codescape.name = rs.getString("nombre");

        // Save all colum values
        codescape.columnValues = new HashMap<>();
        ResultSetMetaData meta = rs.getMetaData();
        int cols = meta.getColumnCount();
        for (int i = 1; i <= cols; i++) {
            // Labels are lower-cased here and in getColumn, so a lookup matches whatever letter
            // case the caller uses.
            String column = meta.getColumnLabel(i).toLowerCase();
            codescape.columnValues.put(column, rs.getString(i));
        }

        return codescape;
    }

    public static List<Codescape> query(String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException {
        String sql = "select * from codescape where " + where;
        if (orderBy != null) {
            sql += " order by " + orderBy;
        }
        if (limit != null) {
            sql += " limit " + limit;
        }
        PreparedStatement st = pendientes.db.prepareStatement(sql);
        // Parameters are bound as strings at positions 1, 2, ... in iteration order, so the where
        // text needs one ? for each element.
        if (params != null) {
            int i = 1;
            for (String param : params) {
                st.setString(i++, param);
            }
        }
        List<Codescape> entities = readAll(st);
        st.close();
        return entities;
    }

    public String getColumn(String column) {
        String val = columnValues.get(column.toLowerCase());
        // Throws both for an unknown column and for a column whose value was SQL NULL, because
        // readRow stores the null from rs.getString in the map.
        if (val == null)
            throw new NoSuchElementException();
        return val;
    }

    public static List<Codescape> queryWhere(String where) throws SQLException {
        return queryWhere(where, null);
    }

    public static List<Codescape> queryWhere(String where, Iterable<String> params) throws SQLException {
        return query(where, params, null, null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
