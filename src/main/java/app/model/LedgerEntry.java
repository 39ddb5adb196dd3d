/*
 * Writes ledger entries to the cu011997 table; it only saves and never reads rows back. save
 * chooses insert or update from insertedId. A new object is inserted, then keeps the generated key
 * from LAST_INSERT_ID so that later saves update that same row. insert and update both bind values
 * in columnNames order, skipping entry 0, id, which insert leaves to the database and update uses
 * as its key. A new column therefore needs a name here and a bind at the same position in both
 * methods.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class LedgerEntry {

	private	static String		tableName = "cu011997";

	/**
	 * Entry 0 is the key. The column lists in insert and update use only entries 1 onward, twelve
	 * in all.
	 */
	private static String[]	columnNames = new String[]
	{
		"id"			,
		"id_cabecera"	,
		"tipo"			,
		"fecha"			,
		"fecha2"		,
		"id_puesto"		,
		"moneda"		,
		"cambiomoneda"	,
		"cliente"		,
		"importe"		,
		"observaci"		,
		"id_apunte"		,
		"estado"		,	
	};

	/**
	 * negative: invalid
	 *  0: not yet inserted
	 *  n: id of the stored row
	 */
	private int 			insertedId;

	private Integer			id;
	private String			headerId;
	private Integer			stationId;
	private String			currency;
	private Double			exchangeRate;
	private Integer			client;
	private Double			amount;
	private String			observation;
	private Integer			entryId;
	private String			status;

	/**
	 * Builds INSERT INTO with the twelve columns after id and one ? placeholder for each.
	 */
	private void insert () 
		throws SQLException
	{
		String sql = "INSERT INTO `" + tableName + "` (";
		for (int i = 1; i < columnNames.length; i ++) {
			if(i > 1) sql += ",";
			sql += "`";
			sql += columnNames[i].replaceAll("`", "``");
			sql += "`";
		}
		sql += ") VALUES (";
		for (int i = 1; i < columnNames.length; i ++) {
			if(i > 1) sql += ",";
			sql += "?";
		}
		sql += ")";

		PreparedStatement st = Database.prepare(sql);
		// index runs from 1 to 12 as values are bound, so each bind must sit in the position of
		// its column in columnNames.
		int index = 1;

		// id_cabecera
		st.setObject(index++, this.id);

		// tipo
		st.setString(index++, this.headerId);

		// fecha
		Timestamp tstamp = this.date != null ? 
			new Timestamp(this.date.getTime()) : null;

		// A Timestamp keeps the time of day as well as the date, and a null date binds SQL NULL.
		st.setTimestamp(index++, tstamp);

		// fecha2
		tstamp = this.date2 != null ? 
			new Timestamp(this.date2.getTime()) : null;

		st.setTimestamp(index++, tstamp);

		
		// id_puesto
		st.setObject(index++, this.stationId);

		// moneda
		st.setString(index++, this.currency);

		// cambiomoneda
		st.setObject(index++, this.exchangeRate);

		// cliente
		st.setObject(index++, this.client);

		// importe
		st.setObject(index++, this.amount);

		// observaci
		st.setString(index++, this.observation);

		// id_apunte
		st.setObject(index++, this.entryId);

		// estado
		st.setObject(index++, this.status);

		st.execute();
		st.close();

		// MySQL's LAST_INSERT_ID is tracked per connection, so this read must use the same
		// connection that ran the insert.
		st = Database.prepare("SELECT LAST_INSERT_ID()");
		ResultSet rs = st.executeQuery();
		rs.next();
		// From now on save updates this row instead of inserting a new one.
		this.insertedId = rs.getInt(1);
		rs.close();
		st.close();
	}

	/**
	 * Builds UPDATE with twelve col = ? pairs and then WHERE id = ?, giving 13 placeholders: the
	 * twelve values followed by insertedId.
	 */
	private void update() 
		throws SQLException
	{
		String sql = "UPDATE `" + tableName + "` SET ";

		for (int i = 1; i < columnNames.length; i ++) {
			if(i > 1) sql += ",";
			sql += "`";
			sql += columnNames[i].replaceAll("`", "``");
			sql += "` = ?";
		}

		sql += " WHERE `" + columnNames[0].replaceAll("`", "``") + "` = ?";

		PreparedStatement st = Database.prepare(sql);
		int index = 1;

		// id_cabecera
		st.setObject(index++, this.id);

		// tipo
		st.setString(index++, this.headerId);

		// fecha
		Timestamp tstamp = this.date != null ? 
			new Timestamp(this.date.getTime()) : null;

		st.setTimestamp(index++, tstamp);

		// fecha2
		tstamp = this.date2 != null ? 
			new Timestamp(this.date2.getTime()) : null;

		st.setTimestamp(index++, tstamp);


		// id_puesto
		st.setObject(index++, this.stationId);

		// moneda
		st.setString(index++, this.currency);

		// cambiomoneda
		st.setObject(index++, this.exchangeRate);

		// cliente
		st.setObject(index++, this.client);

		// importe
		st.setObject(index++, this.amount);

		// observaci
		st.setString(index++, this.observation);

		// id_apunte
		st.setObject(index++, this.entryId);

		// estado
		st.setObject(index++, this.status);

		st.setInt(index++, this.insertedId);

		st.execute();
		st.close();
	}

	/**
	 * Runs beforeSave, then throws IllegalStateException for a negative insertedId, inserts when
	 * it is 0 and updates otherwise. Example: a new entry saved twice is inserted once, then the
	 * same row is updated.
	 */
	public void save () 
		throws SQLException
	{
		this.beforeSave();
		if (this.insertedId < 0) {
			throw new IllegalStateException();
		} else if (this.insertedId == 0) {
			insert();
		} else {
			update();
		}
	}

	private void beforeSave()
	{
	}

	public void setExchangeRate (Double exchangeRate) 
	{
		this.exchangeRate = exchangeRate;
	}

	public void setStatus (String status) 
	{
		this.status = status;
	}

	public void setEntryId (Integer entryId) 
	{
		this.entryId = entryId;
	}

	public void setId (Integer id) 
	{
		this.id = id;
	}

	public void setStationId (Integer stationId) 
	{
		this.stationId = stationId;
	}

	public void setClient (Integer client) 
	{
		this.client = client;
	}

	public void setAmount (Double amount) 
	{
		this.amount = amount;
	}

	public void setCurrency (String currency) 
	{
		this.currency = currency;
	}

	public void setObservation (String observation) 
	{
		this.observation = observation;
	}

	public void setHeaderId (String headerId) 
	{
		this.headerId = headerId;
	}

	/**
	 * Both hold the moment the object was created and are written on every save. No method here
	 * changes them.
	 */
	private Date date = new Date(), date2 = new Date();
}
