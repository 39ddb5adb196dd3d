package com.mysql.jdbc;

/**
 * Reads what ConnectionImpl keeps to itself. The port is the one after the last ':' of the
 * host:port pair, or 3306 when the pair has none.
 */
public class ConnectionImplHack {
	public static int getPort(ConnectionImpl conn) {
		String hostPortPair = conn.getHostPortPair();
		int colon = hostPortPair == null ? -1 : hostPortPair.lastIndexOf(':');
		if (colon == -1) {
			return 3306;
		}
		return Integer.parseInt(hostPortPair.substring(colon + 1));
	}
}
