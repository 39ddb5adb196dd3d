/*
 * A small DataSource that holds fixed connection settings. Its only real work is getConnection,
 * which opens a new connection through MySqlUtil.openConnection on each call. The logging, timeout
 * and wrapper methods only return null, 0 or false, or do nothing.
 */
package dbsync;

import app.db.MySqlUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

class IniDataSource implements DataSource {
    final String user;
    final String password;
    final String host;
    final int port;
    final String db;
    final SyncConfig owner;

    IniDataSource(SyncConfig owner, String user, String password, String host, int port, String db) {
        this.owner = owner;
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.db = db;
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter printWriter) throws SQLException {
    }

    @Override
    public void setLoginTimeout(int i) throws SQLException {
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return 0;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return null;
    }

    @Override
    public <T> T unwrap(Class<T> aClass) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> aClass) throws SQLException {
        return false;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Uses the user and password stored when the object was built.
        return getConnection(user, password);
    }

    @Override
    public Connection getConnection(String user, String password) throws SQLException {
        // Host and port are joined into one endpoint, so host "dbhost" with port 3306 becomes
        // "dbhost:3306". The user and password passed in take the place of the stored ones.
        return MySqlUtil.openConnection(host + ":" + port, db, user, password);
    }
}
