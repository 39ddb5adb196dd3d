/*
 * Adapts stored connection settings to the DataSource interface by passing "host:port", the
 * database name and credentials to MySqlUtil.openConnection on each getConnection call. The
 * no-argument form uses the user and password given to the constructor. Logging, login timeout and
 * unwrapping are not supported: the setters do nothing and the getters return null, 0 or false.
 */
package app.model;

import app.db.MySqlUtil;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

class JdbcDataSource implements DataSource {
    final String user;
    final String password;
    final String host;
    final int port;
    final String database;
    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // Explicit credentials replace the stored ones, while host, port and database always come
        // from the constructor.
        return MySqlUtil.openConnection(host + ":" + port, database, username, password);
    }

    JdbcDataSource(String user, String password, String host, int port, String database) {
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
        this.database = database;
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {

    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {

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
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }
}
