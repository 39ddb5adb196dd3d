/*
 * Maps rows of the y2011997 table to order-line objects and writes them back through the shared
 * pendientes.db connection. Reads build a select over the fixed column list, bind string
 * parameters in order and turn each row into an object through fromResultSet. Writes go through
 * save: a number of 0 inserts, and the key read back afterwards makes later saves update that same
 * row. The order of columnNames ties the select, the insert and the update parameter indexes
 * together.
 */
package app.model;

import app.bd.ResultSetUtils;
import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderLine2 {

	/**
	 * Index 0 of the column list below, num, is the row key. Insert and update skip it and bind
	 * indexes 1 to 15 to the remaining columns in array order, so adding or moving a column means
	 * changing every setX call in both.
	 */
	private static String tableName = "y2011997";
	//@formatter:off
	private static String[] columnNames =
		{ "num", "puntoventa", "puntoventa2", "id_pedido", "codart", "descrip", "importe",
		  "cantidad", "cantidad2", "cantidad_env", "coste", "familia", "almacen", "id_talla", "id_color", "tipo" };
	//@formatter:off

	public static List<OrderLine2> query(String query, Iterable<String> params, String orderBy, Integer limit) throws SQLException {
		// Builds the select list from columnNames, each name in backticks with inner backticks
		// doubled. The caller's where text, order by and limit are then appended as given rather
		// than bound.
		String q = "select ";
		for (int i = 0; i < columnNames.length; i++) {
			if( i > 0 ) q += ",";
			q += "`";
			q = q + columnNames[i].replaceAll("`", "``");
			q += "`";
		}
		q += " from `" + tableName + "` where " + query;
		if (orderBy != null)
			q += " order by " + orderBy;
		if (limit != null)
			q += " limit " + limit;

		// Parameters are bound as strings from index 1 in iteration order, so they must match the
		// ? placeholders in the where text one for one. A null params binds nothing.
		PreparedStatement st = pendientes.db.prepare(q);
		if (params != null) {
			int k = 1;
			for (String param : params) {
				st.setString(k, param);
				k++;
			}
		}

		// fetchList closes the result set but not the statement, so the statement is closed here
		// once the rows are collected.
		List<OrderLine2> list = fetchList(st);
		st.close();
		return list;
	}

	public static List<OrderLine2> fetchList(PreparedStatement st) throws SQLException {
		List<OrderLine2> r = new ArrayList<OrderLine2>();
		ResultSet result = st.executeQuery();
		while (result.next()) {
			r.add(fromResultSet(result));
		}
		result.close();
		return r;
	}

	/**
	 * Reads columns by name, so the result must carry every column in columnNames, and the cursor
	 * must already be on a row. Plain getInt and getDouble turn SQL NULL into 0, while size and
	 * color are read through ResultSetUtils.getNullableInt into Integer fields.
	 */
	public static OrderLine2 fromResultSet(ResultSet result) throws SQLException {
		OrderLine2 r = new OrderLine2();
		r.number = result.getInt("num");
		r.pointOfSale = result.getInt("puntoventa");
		r.pointOfSale2 = result.getInt("puntoventa2");
		r.orderId = result.getInt("id_pedido");
		r.articleCode = result.getInt("codart");
		r.description = result.getString("descrip");
		r.amount = result.getDouble("importe");
		r.quantity = result.getDouble("cantidad");
		r.quantity2 = result.getDouble("cantidad2");
		r.quantitySent = result.getDouble("cantidad_env");
		r.cost = result.getDouble("coste");
		r.family = result.getInt("familia");
		r.warehouse = result.getInt("almacen");
		r.sizeId = ResultSetUtils.getNullableInt(result, "id_talla");
		r.colorId = ResultSetUtils.getNullableInt(result, "id_color");
		r.type = result.getString("tipo");
		return r;
	}

	/**
	 * 0 means the line has no stored row yet, and a positive value is the key of its row; save
	 * rejects negatives.
	 */
	private int number;
	private int pointOfSale; // puntoventa
	private int pointOfSale2; // puntoventa2
	private int orderId; // id_pedido
	private int articleCode; // codart
	private String description; // descrip
	private double amount; // importe
	private double quantity;// cantidad
	private double quantity2;// cantidad2
	private double quantitySent; // cantidad_env
	private double cost;
	private int family;
	private int warehouse;
	private Integer sizeId;
	private Integer colorId;
	private String type;

	/**
	 * Lists columns 1 to 15 with one placeholder each and omits num, so the new row's key comes
	 * from the database.
	 */
	private void insert() throws SQLException {
		String q = "INSERT INTO `" + tableName + "` (";
		for (int i = 1; i < columnNames.length; i++) {
			if (i > 1)
				q += ",";
			q += "`" + columnNames[i].replaceAll("`", "``") + "`";
		}
		q += ") values (";
		for (int i = 1; i < columnNames.length; i++) {
			if (i > 1)
				q += ",";
			q += "?";
		}
		q += ")";

		PreparedStatement st = pendientes.db.prepare(q);
		st.setInt(1, pointOfSale);
		st.setInt(2, pointOfSale2);
		st.setInt(3, orderId);
		st.setInt(4, articleCode);
		st.setString(5, description);
		st.setDouble(6, amount);
		st.setDouble(7, quantity);
		st.setDouble(8, quantity2);
		st.setDouble(9, quantitySent);
		st.setDouble(10, cost);
		st.setInt(11, family);
		st.setInt(12, warehouse);
		st.setObject(13, sizeId);
		st.setObject(14, colorId);
		st.setString(15, type);
		st.execute();
		st.close();

		// LAST_INSERT_ID gives the key generated by the latest insert on the same connection.
		// Storing it in number sends the next save down the update path.
		PreparedStatement st2 = pendientes.db.prepare("SELECT LAST_INSERT_ID()");
		ResultSet result = st2.executeQuery();
		result.next();
		this.number = result.getInt(1);
		result.close();
		st2.close();
	}

	/**
	 * Writes all fifteen non-key columns from the fields and matches the row by num, which is
	 * bound last as parameter 16.
	 */
	private void update() throws SQLException {
		String q = "UPDATE `" + tableName + "` SET ";
		for (int i = 1; i < columnNames.length; i++) {
			if (i > 1)
				q += ",";
			q += "`" + columnNames[i].replaceAll("`", "``") + "` = ?";
		}
		q += " WHERE `" + columnNames[0].replaceAll("`", "``") + "` = ?";

		PreparedStatement st = pendientes.db.prepare(q);
		st.setInt(1, pointOfSale);
		st.setInt(2, pointOfSale2);
		st.setInt(3, orderId);
		st.setInt(4, articleCode);
		st.setString(5, description);
		st.setDouble(6, amount);
		st.setDouble(7, quantity);
		st.setDouble(8, quantity2);
		st.setDouble(9, quantitySent);
		st.setDouble(10, cost);
		st.setInt(11, family);
		st.setInt(12, warehouse);
		st.setObject(13, sizeId);
		st.setObject(14, colorId);
		st.setString(15, type);
		st.setInt(16, this.number);
		st.execute();
		st.close();
	}

	/**
	 * Does nothing for a line that has no stored row. Resetting number to 0 afterwards makes a
	 * later save insert a fresh row instead of updating one that is gone.
	 */
	public void delete() throws SQLException {
		if (this.number <= 0)
			return;
		PreparedStatement st = pendientes.db.prepare("DELETE FROM `" + tableName + "` WHERE `" + columnNames[0]
				+ "` = ?");
		st.setInt(1, this.number);
		st.execute();
		st.close();
		this.number = 0;
	}

	/**
	 * A negative number throws IllegalStateException before any SQL runs.
	 */
	public void save() throws SQLException {
		validate();
		if (this.number < 0)
			throw new IllegalStateException();
		if (this.number == 0) {
			insert();

		} else {
			update();

		}
	}

	private void validate() {
	}

	/**
	 * The id becomes text because query binds every parameter as a string. For example, 42 is
	 * bound as "42" to the single placeholder in id_pedido = ?. A null sort or limit adds no
	 * clause.
	 */
	public static List<OrderLine2> findByOrderId(int orderId, String sort, Integer limit) throws SQLException {
		return query("id_pedido = ?", Collections.singletonList(orderId+""), sort, limit);
	}

	public static List<OrderLine2> findByOrder(Order order) throws SQLException {
		return findByOrderLimited(order, null, null);
	}

	public static List<OrderLine2> findByOrderLimited(Order order, String sort, Integer limit) throws SQLException {
		return findByOrderId(order.getOrderId(), sort, limit);
	}

	public double getQuantity() {
		return quantity;
	}

	public double getQuantitySent() {
		return quantitySent;
	}

	public String getDescription() {
		return description;
	}

	public double getCost() {
		return cost;
	}

	public int getNumber() {
		return number;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Changes only the in-memory value, e.g. quantity 3 and cost 2.5 give 7.5. Call it after
	 * changing either value and before save for the result to be stored.
	 */
	public void computeAmount() {
		amount = quantity * cost;
	}

	/**
	 * Setters return this so calls can be chained before save; none of them touches the database.
	 */
	public OrderLine2 setQuantity(double quantity) {
		this.quantity = quantity;
		return this;
	}

	public OrderLine2 setType(String type) {
		this.type = type;
		return this;
	}

	public OrderLine2 setDescription(String description) {
		this.description = description;
		return this;
	}

	public OrderLine2 setCost(double cost) {
		this.cost = cost;
		return this;
	}

	public OrderLine2 setWarehouse(int warehouse) {
		this.warehouse = warehouse;
		return this;
	}

	public OrderLine2 setArticleCode(int articleCode) {
		this.articleCode = articleCode;
		return this;
	}

	public OrderLine2 setOrderId(int orderId) {
		this.orderId = orderId;
		return this;
	}

	public OrderLine2 setPointOfSale(int pointOfSale) {
		this.pointOfSale = pointOfSale;
		return this;
	}

	public OrderLine2 setPointOfSale2(int pointOfSale2) {
		this.pointOfSale2 = pointOfSale2;
		return this;
	}

}
