/*
 * Declares table-level database operations: querying, existence checks, removal, flag setting,
 * column matching, commit and execution, most throwing SQLException.
 */
package app.dbsync;

import java.sql.SQLException;

public interface Database {
    String queryString(String tableName, String query) throws SQLException;

    Boolean exists(String tableName) throws SQLException;

    void remove(String tableName);

    void setFlags(boolean changed, boolean syncableChanged) throws SQLException;

    Boolean matches(String tableName, String columnName);

    void commit() throws SQLException;

    void execute(String tableName) throws SQLException;
}
