package com.mysql.jdbc;

import java.sql.SQLException;

/**
 * The SQL of a prepared statement with its current parameters filled in, as the driver would send
 * it.
 */
public class PreparedStatementHack {
	public static String asSql(PreparedStatement pstmt, boolean quoteStreamsAndUnknowns) throws SQLException {
		return pstmt.asSql(quoteStreamsAndUnknowns);
	}
}
