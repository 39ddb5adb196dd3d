/*
 * Maps one accounting-entry row of the table named in tableName and writes it back through save().
 * Setters fill the fields, then save() runs insert() while entryId is still 0 and update() once it
 * is positive. Both statements are built from columnNames starting at index 1, so parameters 1 to
 * 15 line up with fecha through id_fcobro and the database assigns the id on insert. After an
 * insert the generated id is read back into entryId, so a second save() on the same object updates
 * that row instead of adding another.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class AccountEntry {
	private static String tableName = "b4011997";
	/**
	 * Order matters: index 0 must stay the id column, and each other index n is bound as JDBC
	 * parameter n in both insert() and update(), so a new column needs a matching setter call at
	 * the same position in both.
	 */
	private static String[] columnNames = {"id","fecha","apunte","concepto","cuenta","importe","lugar","clave","estado","num","importe2","tercero","fecha_doc","id_puesto","puntoventa","id_fcobro"};

	private int entryId;
	/**
	 * Boxed fields stay null until set and are bound with setObject, so an unset value is written
	 * as SQL NULL.
	 */
	private Integer posting;
	private String concept;
	private String account;
	private Double amount;
	private String place;
	private String key;
	private String state;
	private Double number;
	private Double amount2;
	private Integer thirdParty;
	private Integer workstationId;
	private Integer salePointId;
	private Integer cashCollectionId;
	/**
	 * Both dates default to the moment the object is created.
	 */
	private Date date = new Date(); // fecha
	private Date docDate = new Date(); // fecha_doc

	private void insert() throws SQLException {
		String sql = "INSERT INTO `";
		sql += tableName;
		sql += "` (";
		// Starts at 1 to leave out id; doubling any backtick keeps each name a single quoted
		// identifier.
		for(int i = 1; i < AccountEntry.columnNames.length; ++i) {
			if(i > 1) sql += ",";
			sql += "`";
			sql += AccountEntry.columnNames[i].replaceAll("`", "``");
			sql += "`";
		}
		sql += ") values (";
		for(int i = 1; i < AccountEntry.columnNames.length; ++i) {
			if(i > 1) sql += ",";
			sql += "?";
		}
		sql += ")";
		PreparedStatement preparedStatement = Database.prepare(sql);
		preparedStatement.setTimestamp(1, date != null ? new Timestamp(date.getTime()) : null);
		preparedStatement.setObject(2, posting);
		preparedStatement.setString(3, concept);
		preparedStatement.setString(4, account);
		preparedStatement.setObject(5, amount);
		preparedStatement.setString(6, place);
		preparedStatement.setString(7, key);
		preparedStatement.setString(8, state);
		preparedStatement.setObject(9, number);
		preparedStatement.setObject(10, amount2);
		preparedStatement.setObject(11, thirdParty);
		preparedStatement.setObject(12, docDate != null ? new Timestamp(docDate.getTime()) : null);
		preparedStatement.setObject(13, workstationId);
		preparedStatement.setObject(14, salePointId);
		preparedStatement.setObject(15, cashCollectionId);
		preparedStatement.execute();
		preparedStatement.close();
		// LAST_INSERT_ID reports the id generated by the latest insert on the connection that runs
		// it; that id becomes entryId.
		preparedStatement = Database.prepare("SELECT LAST_INSERT_ID()");
		ResultSet resultSet = preparedStatement.executeQuery();
		resultSet.next();
		entryId = resultSet.getInt(1);
		resultSet.close();
		preparedStatement.close();
	}

	private void update() throws SQLException {
		String sql = "UPDATE `";
		sql += tableName;
		sql += "` SET ";
		for(int i = 1; i < AccountEntry.columnNames.length; ++i) {
			if(i > 1) sql += ",";
			sql += "`";
			sql += AccountEntry.columnNames[i].replaceAll("`", "``");
			sql += "` = ?";
		}
		// The id column, quoted the same way, is parameter 16, after the 15 SET values.
		sql += " WHERE `" + AccountEntry.columnNames[0].replaceAll("`", "``") + "` = ?";
		PreparedStatement preparedStatement = Database.prepare(sql);
		preparedStatement.setTimestamp(1, date != null ? new Timestamp(date.getTime()) : null);
		preparedStatement.setObject(2, posting);
		preparedStatement.setString(3, concept);
		preparedStatement.setString(4, account);
		preparedStatement.setObject(5, amount);
		preparedStatement.setString(6, place);
		preparedStatement.setString(7, key);
		preparedStatement.setString(8, state);
		preparedStatement.setObject(9, number);
		preparedStatement.setObject(10, amount2);
		preparedStatement.setObject(11, thirdParty);
		preparedStatement.setObject(12, docDate != null ? new Timestamp(docDate.getTime()) : null);
		preparedStatement.setObject(13, workstationId);
		preparedStatement.setObject(14, salePointId);
		preparedStatement.setObject(15, cashCollectionId);
		preparedStatement.setInt(16, entryId);
		preparedStatement.execute();
		preparedStatement.close();
	}

	public void save() throws SQLException {
		prepare();
		// A negative id is rejected; 0 means the entry was never stored, and any positive value
		// means a row with that id exists.
		if (entryId < 0) throw new IllegalStateException();
		else if (entryId == 0) insert();
		else update();
	}

	private void prepare() {
		// do nothing
	}

	public int getEntryId() {
		return entryId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setConcept(String concept) {
		this.concept = concept;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCashCollectionId(Integer cashCollectionId) {
		this.cashCollectionId = cashCollectionId;
	}

	public void setWorkstationId(Integer workstationId) {
		this.workstationId = workstationId;
	}

	public void setSalePointId(Integer salePointId) {
		this.salePointId = salePointId;
	}

	public void setThirdParty(Integer thirdParty) {
		this.thirdParty = thirdParty;
	}

	/**
	 * Takes a primitive, so after this call the amount can no longer go back to NULL.
	 */
	public void setAmount(double v) {
		this.amount = v;
	}

	public void setAmount2(Double amount2) {
		this.amount2 = amount2;
	}

	public void setPlace(String v) {
		this.place = v;
	}

	public void setNumber(Double number) {
		this.number = number;
	}
}
