/*
 * Builds, through wrap, a dynamic proxy of one Statement interface whose every call lands in
 * invoke. There, getConnection, unwrap and isWrapperFor are answered by the handler itself. Each
 * method whose name starts with execute is bracketed by QueryProfiler and the connection's hooks.
 * Every other call reaches the real statement through call, which rethrows the statement's own
 * exception.
 */
package app.jdbc.profiler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Wrapper;

/**
 * Stands behind a statement of a DbConnection: each execute call is told to the query listener,
 * timed, and recorded (or its error recorded) in QueryProfiler. Other calls go straight through.
 */
public class ProfiledStatement implements InvocationHandler, Wrapper {
	private final DbConnection connection;
	private final Statement statement;
	/**
	 * SQL given at prepare time; plain statements get theirs with each execute call.
	 */
	private final String sql;

	private ProfiledStatement(DbConnection connection, Statement statement, String sql) {
		this.connection = connection;
		this.statement = statement;
		this.sql = sql;
	}

	static <T extends Statement> T wrap(DbConnection connection, T statement, Class<T> type, String sql) {
		ProfiledStatement handler = new ProfiledStatement(connection, statement, sql);
		return type.cast(Proxy.newProxyInstance(ProfiledStatement.class.getClassLoader(), new Class<?>[]{type}, handler));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (name.equals("getConnection")) {
			return connection;
		}
		if (name.equals("unwrap")) {
			return unwrap((Class<?>) args[0]);
		}
		if (name.equals("isWrapperFor")) {
			return isWrapperFor((Class<?>) args[0]);
		}
		if (!name.startsWith("execute")) {
			return call(method, args);
		}
		// The query is the first argument when that is a String, as in execute(String) or
		// executeUpdate(String, int). A prepared statement's executeQuery() has no arguments, so
		// it falls back to the sql given at prepare time.
		String query = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : sql;
		QueryProfiler.notifyQuery(connection, this, query);
		connection.queryStarted();
		long startTime = System.currentTimeMillis();
		Object result;
		try {
			result = call(method, args);
		} catch (SQLException e) {
			QueryProfiler.recordError(connection, startTime, this, query, e);
			connection.onError(e);
			throw e;
		}
		QueryProfiler.recordQuery(connection, startTime, this, query);
		return result;
	}

	private Object call(Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(statement, args);
		} catch (InvocationTargetException e) {
			// Rethrowing the cause lets callers, and the SQLException catch in invoke, see the
			// statement's own exception rather than the reflective wrapper.
			throw e.getCause();
		}
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(statement)) {
			return iface.cast(statement);
		}
		return statement.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(statement) || statement.isWrapperFor(iface);
	}
}
