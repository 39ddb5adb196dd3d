/*
 * Loads restaurant tables from the mesas table, with an optional process-wide cache kept in static
 * fields. When cacheEnabled is true, the first loadAll fills cachedTables and the finders then
 * filter that list in memory; otherwise each finder builds SQL through query, which runs readAll
 * and fromResultSet. Both paths return tables sorted by number from findByRoom. fromResultSet also
 * scales each table's width and height by the zone design percentage when that parameter is
 * editable.
 */
package app.model;

import com.bratatix.tpvand2.Database;
import util.IntParser;
import util.StringUtils2;
import util.StringUtils3;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RestaurantTable {
	/**
	 * Turning this flag off does not clear cachedTables, so turning it back on reuses whatever
	 * list was stored before.
	 */
	public static boolean cacheEnabled = false;
	public static List<RestaurantTable> cachedTables = null;

	private static String tableName = "mesas";
	private static String[] columnNames = {"id","id2","nombre","numero","id_cliente","imagen","sala","izq","arr","estado","tipo","imagen_ocu","imagen_pos","coloreti","ancho","alto","ptosventa","puntoventa"};

	int tableId;
	String secondaryId;
	String name;
	int number;
	int clientId;
	String image;
	int roomId;
	int left;
	int top;
	String state;
	int type;
	String occupiedImage;
	String positionImage;
	String ticketColor;
	Integer width;
	Integer height;
	String salePoints;
	Integer salePoint;

	public static List<RestaurantTable> loadAll() throws SQLException {
		// Returns a copy of the list so callers can add, remove or sort without touching the
		// cache; the RestaurantTable objects themselves are shared, so setPositionImage on a
		// returned table also changes the cached one.
		if(cacheEnabled && cachedTables != null) return new ArrayList<RestaurantTable>(cachedTables);
		List<RestaurantTable> result = findWhereWithParams("1=1", null);
		if(cacheEnabled) cachedTables = new ArrayList<RestaurantTable>(result);
		return result;
	}

	public static RestaurantTable findById(int tableId) throws SQLException {
		if(cacheEnabled) {
			// Linear scan of the cached list; no matching id gives null, the same as the SQL path.
			for(RestaurantTable restaurantTable: loadAll()) {
				if(restaurantTable.getTableId() == tableId) {
					return restaurantTable;
				}
			}
			return null;
		}
		List<RestaurantTable> list = findWhere("id = " + Integer.toString(tableId));
		return list.size() > 0 ? list.get(0) : null;
	}

	public static List<RestaurantTable> findByNumberExcluding(int tableNumber, List<Integer> excludedRoomId) throws SQLException {
		if(cacheEnabled) {
			List<RestaurantTable> result = new ArrayList<RestaurantTable>();
			for(RestaurantTable restaurantTable: loadAll()) {
				// excludedRoomId must be non-null, since both paths read it.
				if(restaurantTable.getNumber() == tableNumber && !excludedRoomId.contains(restaurantTable.getRoomId())) {
					result.add(restaurantTable);
				}
			}
			return result;
		}
		// An empty list leaves out the NOT IN clause, because NOT IN with no values is not valid
		// SQL.
		if(excludedRoomId.isEmpty()) {
			return findWhere("numero = " + Integer.toString(tableNumber));
		} else {
			return findWhere("numero = " + Integer.toString(tableNumber) + " AND sala NOT IN (" + StringUtils3.join(excludedRoomId, ",") + ")");
		}
	}

	public static List<RestaurantTable> findByRoom(int roomId) throws SQLException {
		if(cacheEnabled) {
			List<RestaurantTable> result = new ArrayList<RestaurantTable>();
			for(RestaurantTable restaurantTable: loadAll()) {
				if(restaurantTable.getRoomId() == roomId) {
					result.add(restaurantTable);
				}
			}
			// Sorting here gives the cached path the same number order that ORDER BY numero gives
			// the database path.
			Collections.sort(result, new TableNumberComparator());
			return result;
		}
		// The room id is bound as a string parameter.
		return query("sala = ?", StringUtils3.toStringList(roomId), "numero", null);
	}

	/**
	 * Closes only the ResultSet; the caller closes the statement, as query does.
	 */
	public static List<RestaurantTable> readAll(PreparedStatement preparedStatement) throws SQLException {
		List<RestaurantTable> list = new ArrayList<RestaurantTable>();
		ResultSet resultSet = preparedStatement.executeQuery();
		while(resultSet.next()) {
			list.add(fromResultSet(resultSet));
		}
		resultSet.close();
		return list;
	}

	public static RestaurantTable fromResultSet(ResultSet r) throws SQLException {
		RestaurantTable u = new RestaurantTable();
		u.tableId = r.getInt("id");
		u.secondaryId = r.getString("id2");
		u.name = r.getString("nombre");
		u.number = r.getInt("numero");
		u.clientId = r.getInt("id_cliente");
		u.image = r.getString("imagen");
		u.roomId = r.getInt("sala");
		u.left = r.getInt("izq");
		u.top = r.getInt("arr");
		u.state = r.getString("estado");
		u.type = r.getInt("tipo");
		u.occupiedImage = r.getString("imagen_ocu");
		u.positionImage = r.getString("imagen_pos");
		u.ticketColor = r.getString("coloreti");
		// width and height are scaled by a percentage when the parameter is set
		u.width = AppParamDefinitions.zoneDesignPercentage.isEditable() ?
				(int) ((double) StringUtils2.coalesce(r.getInt("ancho"), 0) *
						(AppParamDefinitions.zoneDesignPercentage.getDouble() / 100.0)) :
				r.getInt("ancho");
		// Example: with the percentage editable at 150, an ancho of 75 becomes 112.5 and is cast
		// down to 112. wasNull refers to the last column read, which is ancho on both branches, so
		// a NULL width ends up null; alto below follows the same rule, so each check must come
		// straight after its own read.
		if(r.wasNull()) u.width = null;
		u.height = AppParamDefinitions.zoneDesignPercentage.isEditable() ?
				(int) ((double) StringUtils2.coalesce(r.getInt("alto"), 0) *
						(AppParamDefinitions.zoneDesignPercentage.getDouble() / 100.0)) :
				r.getInt("alto");
		if(r.wasNull()) u.height = null;
		u.salePoints = r.getString("ptosventa");
		u.salePoint = r.getInt("puntoventa");
		// salePoint is an Integer so that a NULL puntoventa stays null instead of 0.
		if(r.wasNull()) u.salePoint = null;
		return u;
	}

	/**
	 * Works as in Product.query: where, orderBy and limit are added as text, and arguments are
	 * bound as strings in order.
	 */
	public static List<RestaurantTable> query(String where, Iterable<String> arguments, String orderBy, Integer limit) throws SQLException {
		String queryString = "select ";
		for(int i = 0; i < RestaurantTable.columnNames.length; ++i) {
			if(i > 0) queryString += ",";
			queryString += "`";
			queryString += RestaurantTable.columnNames[i].replaceAll("`","``");
			queryString += "`";
		}
		queryString += " from `";
		queryString += tableName;
		queryString += "` where ";
		queryString += where;
		if(orderBy != null) queryString += " order by " + orderBy;
		if(limit != null) queryString += " limit " + limit;
		PreparedStatement preparedStatement = Database.prepare(queryString);
		if(arguments != null) {
			int i = 1;
			for(String v: arguments) preparedStatement.setString(i++, v);
		}
		List<RestaurantTable> list = readAll(preparedStatement);
		preparedStatement.close();
		return list;
	}

	public static List<RestaurantTable> findWhere(String where) throws SQLException {
		return findWhereWithParams(where, null);
	}

	public static List<RestaurantTable> findWhereWithParams(String where, Iterable<String> args) throws SQLException {
		return query(where, args, null, null);
	}

	public String getTicketColor() {
		return ticketColor;
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getWidth() {
		return width;
	}

	public int getTop() {
		return top;
	}

	public int getTicketColorInt() {
		return IntParser.parseInt(getTicketColor(), 0);
	}

	public int getTableId() {
		return tableId;
	}

	public String getSecondaryId() {
		return secondaryId;
	}

	public int getClientId() {
		return clientId;
	}

	public String getImage() {
		return image;
	}

	public String getOccupiedImage() {
		return occupiedImage;
	}

	public String getPositionImage() {
		return positionImage;
	}

	public int getLeft() {
		return left;
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public int getRoomId() {
		return roomId;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public RestaurantTable setPositionImage(String positionImage) {
		this.positionImage = positionImage;
		return this;
	}
}
