/*
 * Static helpers that pass ticket output to the app.migration classes over an open JDBC
 * Connection. The export path turns SQL errors into a RuntimeException, while the two print paths
 * log them and return normally.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

import app.migration.TicketExporter;


import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TicketPrinter {

	static String printTicketWithCounter( Connection c, ResultSet head, ResultSet lines, ResultSet payments, ResultSet counter, String ticketSeparator ) {
		
		try {
			
			// NUMERO and IMP_SEG are read from the counter ResultSet's current row, so the caller
			// must have positioned it on a row first.
			TicketExporter.exportTicket(c, head, lines, payments, counter,
					ticketSeparator, counter.getInt("NUMERO"), counter.getInt("IMP_SEG") );
			
		} catch (SQLException e) {
			
			throw new RuntimeException(e);
			
		}
		
		return "Ok";
	}
	
	static void printTicketSingle( Connection c, String ticketID, String printer, String printSeq ) {
		
		try {

			// printSeq may carry an "i" marker, so "i2" becomes 2. A non-numeric ticket ID or
			// sequence throws NumberFormatException to the caller.
			new app.migration.TicketPrinter().printPreTicket(c, Integer.parseInt(ticketID), Integer.parseInt( printSeq.replace("i", ""))
				, false, false, false, true, false, false);

		} catch (SQLException e) {
			Logger2.error( "Error SQL al imprimir ticket (4)", e);
			Logger2.log( "Error SQL al imprimir ticket (4)\n" + e);
		}
		
	}
	
	static void printTicketDouble( Connection c, String ticketID, String printer, String printSeq ) {

		try {
			new app.migration.TicketPrinter().printSimplifiedInvoiceDefault(c, Integer.parseInt(ticketID), Integer.parseInt( printSeq.replace("i", "")), true, true);

		} catch (SQLException e) {
			Logger2.error( "Error SQL al imprimir ticket (5)", e);
			Logger2.log( "Error SQL al imprimir ticket (5)\n" + e);
		}
		 
	}
	
}
