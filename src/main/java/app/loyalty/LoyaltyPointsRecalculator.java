/*
 * Reverses all loyalty movements of one account at this terminal: it sums the points per customer
 * from movimientos_fidelizacion, writes the negated sum for each customer, then deletes the summed
 * movement rows. Where the negation goes depends on pendientes.pdaMode: in that mode a negative
 * movement is queued in movimientos_fidelizacion_pda_sc, otherwise the customer's balance row in
 * fidelizacion is created or adjusted. The terminal id comes from the session configuration held
 * since construction.
 */
package app.loyalty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import app.pos.TerminalSession;

import app.bd.SqlUtil;

import com.bratatix.tpvand2.pendientes;

public class LoyaltyPointsRecalculator {
	TerminalSession context;
	
	public LoyaltyPointsRecalculator(TerminalSession context) {
		this.context = context;
	}
	/**
	 * A tipo of -1 means every movement type; any other value limits both the sum and the delete
	 * to that type.
	 */
	public void recalculatePoints(final Connection conn, int cuentaId, int tipo) throws SQLException {
		Statement s = null;
		Statement w = null;
		ResultSet rs = null;
		// When auto-commit was on at entry, this method owns the transaction: it turns auto-commit
		// off, rolls back on failure, and turns it back on at the end, which under JDBC commits
		// the pending work. When the caller already runs a transaction, commit and rollback are
		// left to the caller.
		boolean commit = conn.getAutoCommit();
		try {
	    	if (commit) {
	    		conn.setAutoCommit(false);
	    	}
	    	s = conn.createStatement();
	    	// A second statement carries the writes, because executing another statement on s
	    	// would close rs while rows are still being read.
	    	w = conn.createStatement();
	    	int terminalId = context.config.pointOfSale;
	    	String sql = "SELECT clienteId AS clienteId, COALESCE(SUM(puntos), 0) AS puntos FROM movimientos_fidelizacion WHERE puntoVentaId = " + terminalId + " AND cuentaId = " + cuentaId + " ";
	    	if (tipo != -1) {
	    		sql += "AND tipo = " + tipo + " ";
	    	}
	    	sql += "GROUP BY clienteId";
	    	rs = s.executeQuery(sql);
	    	while (rs.next()) {
	    		int clienteId = rs.getInt("clienteId");
	    		int puntos = rs.getInt("puntos");
	    		if (pendientes.pdaMode) {
					String qsql = 
						"INSERT INTO movimientos_fidelizacion_pda_sc SET \n"
						+ "clienteId = " + clienteId + ", \n"
						+ "puntoVentaId = " + terminalId + ", \n"
						+ "puntos = " + -puntos + ", \n"
				   		+ "fecha = CURRENT_TIMESTAMP() \n";
					w.execute(qsql);
				} else {
			    	String qsql = 
				    		"INSERT INTO fidelizacion SET \n"
							+ "clienteId = " + clienteId + ", \n"
							+ "puntoVentaId = " + terminalId + ", \n"
							+ "puntos = " + -puntos + ", \n"
							+ "fechaUltimaActualizacion = CURRENT_TIMESTAMP() \n"
							+ "ON DUPLICATE KEY UPDATE \n"
					   		+ "puntos = puntos + (" + -puntos + "), \n"
					   		+ "fechaUltimaActualizacion = CURRENT_TIMESTAMP() \n";
			    	w.execute(qsql);
				}
	    	}
			// The delete uses the same terminal, account and tipo filter as the sum, so it removes
			// exactly the rows that were reversed, inside the same transaction.
			sql = "DELETE FROM movimientos_fidelizacion WHERE puntoVentaId = " + terminalId + " AND cuentaId = " + cuentaId + " ";
	    	if (tipo != -1) {
				sql += "AND tipo = " + tipo + " ";
	    	}
	    	s.execute(sql);
		} catch (SQLException|RuntimeException ex) {
			if (commit) {
				conn.rollback();
			}
			throw ex;
		} finally {
    		if (commit) {
    			conn.setAutoCommit(commit);
    		}
			// Resources are closed whether or not the run failed.
			SqlUtil.closeResultSetQuietly(rs);
			SqlUtil.closeStatementQuietly(s);
			SqlUtil.closeStatementQuietly(w);
		}
	}

}
