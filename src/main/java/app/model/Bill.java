package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An account (a row of table "p1011997") as the table map and the pending-accounts panel show it.
 * Open accounts are the ones not linked ('S' in ENLAZADO) and not deleted.
 */
public class Bill {

	int id;
	Integer tableId;
	Integer roomId;
	Date openDate;
	Double total;
	double amount;
	Integer preticketState;
	Integer status;
	String state;
	String owner;
	String notes;
	String lineOne;
	String lineTwo;
	String lineThree;
	int courseFlags;
	boolean unprintedItems;
	boolean missingQuantity;
	boolean selected;

	/**
	 * Open accounts with the name of their operator (cl011997), in the order they were opened.
	 */
	public static List<Bill> findOpen() throws SQLException {
		PreparedStatement st = Database.getConnection().prepareStatement("SELECT p1.*, cl.NOMBRE NOMBRE_OPERARIO FROM p1011997 p1 "
				+ "LEFT JOIN cl011997 cl ON cl.ID = p1.CODAGENTE WHERE (p1.ENLAZADO <> 'S' OR p1.ENLAZADO IS NULL) AND p1.BORRADO = 0 ORDER BY p1.N_PARTE");
		List<Bill> result = new ArrayList<Bill>();
		try {
			ResultSet rs = st.executeQuery();
			while (rs.next()) result.add(fromResultSet(rs));
			rs.close();
		} finally {
			st.close();
		}
		return result;
	}

	/**
	 * Reads the current row. The operator's name is read only when the query has
	 * NOMBRE_OPERARIO; otherwise the owner stays null.
	 */
	public static Bill fromResultSet(ResultSet rs) throws SQLException {
		Bill bill = new Bill();
		bill.id = rs.getInt("N_PARTE");
		bill.tableId = rs.getInt("ID_SINTOMA");
		bill.roomId = rs.getInt("ID_SECCION");
		bill.openDate = rs.getTimestamp("FECHA_FAC");
		bill.total = rs.getDouble("TOTAL");
		bill.amount = rs.getDouble("IMPORTECOBRADO");
		bill.preticketState = rs.getInt("COMENZADO");
		bill.status = rs.getInt("MARCADO");
		bill.state = rs.getString("ESTADO");
		bill.notes = rs.getString("OBSERVACI2");
		bill.lineOne = rs.getString("OBSERVACI");
		bill.lineTwo = rs.getString("OBSERVACI2");
		bill.lineThree = rs.getString("OBSERVACI3");
		try { bill.owner = rs.getString("NOMBRE_OPERARIO"); } catch (SQLException ignored) { }
		return bill;
	}

	/**
	 * groups is a comma list of the kitchen groups (courses) already sent, e.g. "1,2"; each one
	 * sets its bit in getCourseFlags.
	 */
	public void setConvertedGroups(String groups) {
		courseFlags = 0;
		for (String g : groups.split(",")) {
			try {
				courseFlags |= 1 << Integer.parseInt(g.trim());
			} catch (NumberFormatException ignored) {
			}
		}
	}

	/** N_PARTE. */
	public int getId() {
		return id;
	}

	public Integer getTableId() {
		return tableId;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public Date getOpenDate() {
		return openDate;
	}

	/** Total of the account. */
	public Double getTotal() {
		return total;
	}

	/** Amount already collected (IMPORTECOBRADO). */
	public double getAmount() {
		return amount;
	}

	/** 1 once a pre-ticket was printed or a payment started (COMENZADO). */
	public Integer getPreticketState() {
		return preticketState;
	}

	/** Lock mark (MARCADO): above 0 while a device has the account open. */
	public Integer getStatus() {
		return status;
	}

	/** ESTADO, a string of flags; "J" marks an order waiting to be sent again to the kitchen. */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/** Name of the operator of the account. */
	public String getOwner() {
		return owner;
	}

	public String getNotes() {
		return notes;
	}

	public String getLineOne() {
		return lineOne;
	}

	public String getLineTwo() {
		return lineTwo;
	}

	public String getLineThree() {
		return lineThree;
	}

	public int getCourseFlags() {
		return courseFlags;
	}

	public boolean hasUnprintedItems() {
		return unprintedItems;
	}

	public void setUnprintedItems(boolean unprintedItems) {
		this.unprintedItems = unprintedItems;
	}

	/** True when a weighed article still has no quantity; the table map highlights it. */
	public boolean isHighlighted() {
		return missingQuantity;
	}

	public void setMissingQuantity(boolean missingQuantity) {
		this.missingQuantity = missingQuantity;
	}

	/** Marked in the pending-accounts panel. */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
