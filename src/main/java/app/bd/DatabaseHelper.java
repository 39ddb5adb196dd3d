/*
 * MySQL schema administration over JDBC: existence checks, listing databases, tables and
 * primary-key columns, reading column types, creating and dropping databases, dropping every
 * object in a schema, and renaming a database by moving its tables. Names are passed through
 * SqlUtil as quoted identifiers or string literals before being put into SQL. Several methods take
 * a null database name to mean the connection's current database, DATABASE(). renameDatabase
 * builds on databaseExists, createDatabaseIfNotExists, listTables and dropDatabase, in that order.
 */
package app.bd;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    /**
     * The escaped name serves as the SHOW DATABASES LIKE pattern, and the exact case-insensitive
     * comparison decides, so any extra pattern matches are discarded.
     */
    public static boolean databaseExists(Connection c, String name) throws SQLException {
        List<String> databases = listDatabases(c, SqlUtil.escapeLikePattern(name));
        for(String s : databases)
            if(s.equalsIgnoreCase(name))
                return true;
        return false;
    }

    public static void dropAllObjects(Connection c, String dbname) throws SQLException {
        // Generates one DROP statement for each base table, view, procedure and function of the
        // schema, doubling backticks in object names so each stays a single quoted identifier.
        String q = "" +
                "SELECT CONCAT('DROP TABLE "+SqlUtil.quoteIdentifier(dbname)+".`', REPLACE(table_name, '`', '``'), '`') " +
                "FROM information_schema.tables " +
                "WHERE table_schema = " + SqlUtil.quoteString(dbname) + " AND table_type = 'BASE TABLE' " +
                "UNION SELECT CONCAT('DROP VIEW "+SqlUtil.quoteIdentifier(dbname)+".`', REPLACE(table_name, '`', '``'), '`') " +
                "FROM information_schema.tables " +
                "WHERE table_schema = " + SqlUtil.quoteString(dbname) + " AND table_type = 'VIEW' " +
                "UNION SELECT CONCAT('DROP PROCEDURE "+SqlUtil.quoteIdentifier(dbname)+".`', REPLACE(routine_name, '`', '``'), '`') " +
                "FROM information_schema.routines "+
                "WHERE routine_schema = " + SqlUtil.quoteString(dbname) + " AND routine_type = 'PROCEDURE' " +
                "UNION SELECT CONCAT('DROP FUNCTION "+SqlUtil.quoteIdentifier(dbname)+".`', REPLACE(routine_name, '`', '``'), '`') " +
                "FROM information_schema.routines "+
                "WHERE routine_schema = " + SqlUtil.quoteString(dbname) + " AND routine_type = 'FUNCTION'";

        // generate the DROP statements first, then run them as one batch
        java.sql.Statement stmt = c.createStatement();
        java.sql.ResultSet rs = stmt.executeQuery(q);
        // A second statement runs the drops because rs is still being read from stmt, and
        // executing again on stmt would close that result set.
        java.sql.Statement execStmt = c.createStatement();
        // Foreign key checks are off during the batch so tables can be dropped in any order.
        execStmt.execute("SET @old_fk_checks = @@FOREIGN_KEY_CHECKS, FOREIGN_KEY_CHECKS = 0");
        try {
            while(rs.next())
                execStmt.addBatch(rs.getString(1));
            execStmt.executeBatch();
        } finally {
            // The saved foreign key setting is restored in finally, so the session gets it back
            // even when a drop fails.
            execStmt.execute("SET FOREIGN_KEY_CHECKS = @old_fk_checks");
        }
        rs.close();
        stmt.close();
        execStmt.close();
    }

    public static String getColumnType(Connection c, String dbname, String tbl, String col) throws SQLException {
        String q = "SELECT * " +
                "FROM information_schema.columns " +
                "WHERE table_schema = " + (dbname != null ? SqlUtil.quoteString(dbname) : "DATABASE()") + " AND table_name = " + SqlUtil.quoteString(tbl) + " AND column_name = " + SqlUtil.quoteString(col);
        // The column must exist or an IllegalArgumentException is thrown; with a null dbname the
        // current database is searched.
        ResultSet rs = c.createStatement().executeQuery(q);
        if(!rs.first())
            throw new IllegalArgumentException("Column "+col+" not found in table "+tbl);
        return rs.getString("column_type").replace(" /* mariadb-5.3 */", "");
    }

    /**
     * Yields null both for a table without a primary key and for a composite key, so only a
     * single-column key is returned.
     */
    public static String getPrimaryKeyColumn(Connection c, String dbname, String tbl) throws SQLException {
        List<String> keys = listPrimaryKeyColumns(c, dbname, tbl);
        return keys.size() == 1 ? keys.get(0) : null;
    }

    /**
     * Without dbname the table name is unqualified and resolves in the current database.
     */
    public static List<String> listPrimaryKeyColumns(Connection c, String dbname, String tbl) throws SQLException {
        List<String> keys = new ArrayList<String>();

        String escape = dbname != null ? SqlUtil.quoteIdentifier(dbname) + "." : "";

        Statement stmt = c.createStatement();
        ResultSet rs = stmt.executeQuery("SHOW KEYS FROM "+escape+SqlUtil.quoteIdentifier(tbl) +" WHERE Key_name = 'PRIMARY'");
        while(rs.next()) {
            keys.add(rs.getString("Column_name"));
        }
        rs.close();
        stmt.close();

        return keys;
    }

    public static List<String> listTables(Connection c, String dbname) throws SQLException {
        // The parameter is reused to hold the SQL fragment: the DATABASE() expression for null,
        // else a quoted literal.
        dbname = dbname == null ? "DATABASE()" : SqlUtil.quoteString(dbname);

        List<String> tables = new ArrayList<String>();

        Statement stmt = c.createStatement();
        ResultSet rs = stmt.executeQuery("SELECT DISTINCT table_name FROM information_schema.tables WHERE table_schema = " + dbname + " AND table_type = 'BASE TABLE'");
        while(rs.next())
            tables.add(rs.getString(1));
        rs.close();
        stmt.close();

        return tables;
    }

    /**
     * Steps run in order: the source must exist, the target must not unless ignoreExisting, the
     * target is created if absent, all base tables are moved in one RENAME batch, and the source
     * is dropped only if no tables, views, procedures or functions remain. Views and routines are
     * not moved, so a source holding any makes the call throw after its tables have already moved.
     */
    public static void renameDatabase(Connection c, String srcName, String targetName, boolean ignoreExisting) throws SQLException {
        if(!databaseExists(c, srcName))
            throw new IllegalArgumentException("Database " + srcName + " does not exist");

        if(!ignoreExisting && databaseExists(c, targetName))
            throw new IllegalArgumentException("Database " + targetName + " already exists");
        createDatabaseIfNotExists(c, targetName);

        Statement stmt = c.createStatement();
        for (String table : listTables(c, srcName)) {
            //rename from old schema, to new schema, same table name
            stmt.addBatch("RENAME TABLE "+SqlUtil.quoteIdentifier(srcName)+"."+SqlUtil.quoteIdentifier(table)+" TO "+SqlUtil.quoteIdentifier(targetName)+"."+SqlUtil.quoteIdentifier(table));
        }

        stmt.executeBatch();

        //should be empty now, but check with information_schema anyway
        String q = "" +
                "SELECT CONCAT('TABLE "+SqlUtil.quoteIdentifier(srcName)+".`', REPLACE(table_name, '`', '``'), '`') " +
                "FROM information_schema.tables " +
                "WHERE table_schema = " + SqlUtil.quoteString(srcName) + " AND table_type = 'BASE TABLE' " +
                "UNION SELECT CONCAT('VIEW "+SqlUtil.quoteIdentifier(srcName)+".`', REPLACE(table_name, '`', '``'), '`') " +
                "FROM information_schema.tables " +
                "WHERE table_schema = " + SqlUtil.quoteString(srcName) + " AND table_type = 'VIEW' " +
                "UNION SELECT CONCAT('PROCEDURE "+SqlUtil.quoteIdentifier(srcName)+".`', REPLACE(routine_name, '`', '``'), '`') " +
                "FROM information_schema.routines "+
                "WHERE routine_schema = " + SqlUtil.quoteString(srcName) + " AND routine_type = 'PROCEDURE' " +
                "UNION SELECT CONCAT('FUNCTION "+SqlUtil.quoteIdentifier(srcName)+".`', REPLACE(routine_name, '`', '``'), '`') " +
                "FROM information_schema.routines "+
                "WHERE routine_schema = " + SqlUtil.quoteString(srcName) + " AND routine_type = 'FUNCTION'";
        ResultSet rs = c.createStatement().executeQuery(q);

        if(rs.next()) //not empty, bug in code!
            throw new IllegalStateException("Database "+srcName+" not empty after moving tables, refusing to DROP");
    
        dropDatabase(c, srcName);
    }

    /**
     * pattern is a LIKE pattern, so % and _ in it act as wildcards.
     */
    public static List<String> listDatabases(Connection c, String pattern) throws SQLException {
        List<String> databases = new ArrayList<String>();

        Statement stmt = c.createStatement();
        ResultSet rs = stmt.executeQuery("SHOW DATABASES LIKE " + SqlUtil.quoteString(pattern));
        while (rs.next()) {
            databases.add(rs.getString(1));
        }
        rs.close();
        stmt.close();

        return databases;
    }

    public static void createDatabase(Connection c, String dbname) throws SQLException {
        SqlUtil.executeSql(c, "CREATE DATABASE "+SqlUtil.quoteIdentifier(dbname));
    }

    /**
     * The IF NOT EXISTS form, like IF EXISTS in dropDatabaseIfExists, makes the call do nothing
     * when the database is already in the wanted state.
     */
    public static void createDatabaseIfNotExists(Connection c, String dbname) throws SQLException {
        SqlUtil.executeSql(c, "CREATE DATABASE IF NOT EXISTS "+SqlUtil.quoteIdentifier(dbname));
    }

    public static void dropDatabase(Connection c, String dbname) throws SQLException {
        SqlUtil.executeSql(c, "DROP DATABASE "+SqlUtil.quoteIdentifier(dbname));
    }

    public static void dropDatabaseIfExists(Connection c, String dbname) throws SQLException {
        SqlUtil.executeSql(c, "DROP DATABASE IF EXISTS "+SqlUtil.quoteIdentifier(dbname));
    }

    /**
     * Shortcut that searches the connection's current database.
     */
    public static String getColumnTypeOf(Connection c, String tableName, String columnName) throws SQLException {
        return getColumnType(c, null, tableName, columnName);
    }

    public static List<String> listAllTables(Connection c) throws SQLException {
        return listTables(c, null);
    }
}
