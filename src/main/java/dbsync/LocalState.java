/*
 * Reads and writes key/value rows of the dbsync_config table through a connection that the caller
 * owns and keeps open. Each method creates its own Statement and closes it, together with any
 * ResultSet, in a finally block, even when the query throws.
 */
package dbsync;

import app.ui2.SqlUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;

public class LocalState {
    public static String getConfigValue(Connection conn, String key, String defValue) throws SQLException {
        String q = "SELECT `value` FROM dbsync_config WHERE `key` = " + SqlUtils.quoteString(key);
        ResultSet rs = null;
        Statement st = null;

        try {
            st = conn.createStatement();
            rs = st.executeQuery(q);
            // When no row matches, defValue comes back. A row whose value column is NULL returns
            // null instead.
            if (!rs.first()) return defValue;
            return rs.getString(1);
        } finally {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(st);
        }
    }

    public static void setConfigValue(Connection conn, String key, String value) throws SQLException {
        // An upsert: a new key is inserted, and an existing key gets its value replaced and its
        // version column raised by one. Key and value are both passed through SqlUtils.quoteString
        // before being joined into the SQL.
        String q = "INSERT INTO `dbsync_config` (`key`, `value`) VALUES (" +
                SqlUtils.quoteString(key) + ", " +
                SqlUtils.quoteString(value) +
                ") ON DUPLICATE KEY UPDATE `value` = VALUES(`value`), `version` = `version` + 1";
        Statement st = null;
        try {
            st = conn.createStatement();
            st.execute(q);
        } finally {
            DbUtils.closeQuietly(st);
        }
    }
}
