/*
 * Loads rows of the product table named in tableName into Product objects. query builds a SELECT
 * over every column in columnNames, appends the caller's WHERE, ORDER BY and LIMIT text, binds the
 * arguments and passes the statement to readAll, which maps each row through fromResultSet.
 * findWhere, findWhereWithParams, findById and requireById are thin layers over query. Price
 * lookups pick one of five sale or fuel prices by level, and chargesSeparately reads one more
 * column from the database for this product's id.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Product {
	private static String tableName = "at011997";
	private static String[] columnNames = {"id","descripcio","pre_vent","pre_vent2","pre_vent3","pre_vent4","pre_vent5","pre_comb","pre_comb2","pre_comb3","pre_comb4","pre_comb5","familia","stock_mi","pot_frio","colorfpda","imagen","imagen_cat","coste","tiva","artpeso","precioenlinea"};

	private int id;
	private String description;
	private double price1;
	private double price2;
	private double price3;
	private double price4;
	private double price5;
	private double fuelPrice1;
	private double fuelPrice2;
	private double fuelPrice3;
	private double fuelPrice4;
	private double fuelPrice5;
	private int familyId;
	private double minStock;
	private String coldPower;
	private String colorFpda;
	private String image;
	private String categoryImage;
	private double cost;
	private String vat;
	private boolean byWeight;
	private boolean onlinePrice;

	/**
	 * where, orderBy and limit go into the SQL text as given; only the values in arguments are
	 * bound, as strings at positions 1, 2 and so on in iteration order, and they must match the ?
	 * marks in where.
	 */
	public static List<Product> query(String where, Iterable<String> arguments, String orderBy, Integer limit) throws SQLException {
		String queryString = "select ";
		for(int i = 0; i < Product.columnNames.length; ++i) {
			if(i > 0) queryString += ",";
			queryString += "`";
			// Doubling any backtick keeps each column name one quoted identifier.
			queryString += Product.columnNames[i].replaceAll("`","``");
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
		List<Product> list = readAll(preparedStatement);
		preparedStatement.close();
		return list;
	}

	public static Product findById(int id) throws SQLException {
		// The id is written into the WHERE text as a literal; the first row returned wins, and no
		// row gives null.
		List<Product> list = findWhere("id = " + Integer.toString(id));
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Runs the statement and closes only its ResultSet; the caller closes the statement, as query
	 * does.
	 */
	public static List<Product> readAll(PreparedStatement preparedStatement) throws SQLException {
		List<Product> list = new ArrayList<Product>();
		ResultSet resultSet = preparedStatement.executeQuery();
		while(resultSet.next()) {
			list.add(fromResultSet(resultSet));
		}
		resultSet.close();
		return list;
	}

	public static Product fromResultSet(ResultSet r) throws SQLException {
		Product u = new Product();
		u.id = r.getInt("id");
		u.description = r.getString("descripcio");
		// getDouble and getInt return 0 for SQL NULL, so a missing price, cost or stock reads as
		// 0.
		u.price1 = r.getDouble("pre_vent");
		u.price2 = r.getDouble("pre_vent2");
		u.price3 = r.getDouble("pre_vent3");
		u.price4 = r.getDouble("pre_vent4");
		u.price5 = r.getDouble("pre_vent5");
		u.fuelPrice1 = r.getDouble("pre_comb");
		u.fuelPrice2 = r.getDouble("pre_comb2");
		u.fuelPrice3 = r.getDouble("pre_comb3");
		u.fuelPrice4 = r.getDouble("pre_comb4");
		u.fuelPrice5 = r.getDouble("pre_comb5");
		u.familyId = r.getInt("familia");
		u.minStock = r.getDouble("stock_mi");
		u.coldPower = r.getString("pot_frio");
		u.colorFpda = r.getString("colorfpda");
		u.image = r.getString("imagen");
		u.categoryImage = r.getString("imagen_cat");
		u.cost = r.getDouble("coste");
		u.vat = r.getString("tiva");
		// Any non-zero value counts as true; NULL reads as 0 and so as false.
		u.byWeight = r.getInt("artpeso") != 0;
		u.onlinePrice = r.getInt("precioenlinea") != 0;
		return u;
	}

	public static Product requireById(int id) throws SQLException {
		Product u = findById(id);
		// Turns a missing product into IllegalArgumentException for callers that need the product
		// to exist.
		if(u == null) throw new IllegalArgumentException();
		return u;
	}

	public double getPriceLevel(int level) {
		// Levels 0 and 1 both mean the first price; for example level 3 returns price3, and any
		// level below 0 or above 5 throws IllegalArgumentException.
		switch(level) {
			case 0:
			case 1:
				return getPrice1();
			case 2:
				return getPrice2();
			case 3:
				return getPrice3();
			case 4:
				return getPrice4();
			case 5:
				return getPrice5();
			default:
				throw new IllegalArgumentException();
		}
	}

	public double getFuelPriceLevel(int level) {
		// Same level mapping as getPriceLevel, applied to the fuel prices.
		switch(level) {
			case 0:
			case 1:
				return getFuelPrice1();
			case 2:
				return getFuelPrice2();
			case 3:
				return getFuelPrice3();
			case 4:
				return getFuelPrice4();
			case 5:
				return getFuelPrice5();
			default:
				throw new IllegalArgumentException();
		}
	}

	public static List<Product> findWhere(String where) throws SQLException {
		return findWhereWithParams(where, null);
	}

	public static List<Product> findWhereWithParams(String where, Iterable<String> args) throws SQLException {
		return query(where, args, null, null);
	}


	public double getFuelPrice5() {
		return fuelPrice5;
	}

	public String getVat() {
		return vat;
	}

	public String getColorFpda() {
		return colorFpda;
	}

	public String getColdPower() {
		return coldPower;
	}

	public double getCost() {
		return cost;
	}

	public boolean isByWeight() {
		return byWeight;
	}

	public int getId() {
		return id;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getImage() {
		return image;
	}

	public String getCategoryImage() {
		return categoryImage;
	}

	public String getDescription() {
		return description;
	}

	public boolean isOnlinePrice() {
		return onlinePrice;
	}

	public double getPrice1() {
		return price1;
	}

	public double getPrice2() {
		return price2;
	}

	public double getPrice3() {
		return price3;
	}

	public double getPrice4() {
		return price4;
	}

	public double getPrice5() {
		return price5;
	}

	public double getFuelPrice1() {
		return fuelPrice1;
	}

	public double getFuelPrice2() {
		return fuelPrice2;
	}

	public double getFuelPrice3() {
		return fuelPrice3;
	}

	public double getFuelPrice4() {
		return fuelPrice4;
	}

	/**
	 * SICOMBIMPENSUIMP: inside a combination the article keeps its own price on its own line
	 * instead of adding it to the main line's. Read from the row on each call.
	 */
	public boolean chargesSeparately() throws SQLException {
		PreparedStatement preparedStatement = Database.prepare("select sicombimpensuimp from `" + tableName + "` where id = ?");
		// The finally closes the statement even when binding or the query throws.
		try {
			preparedStatement.setInt(1, id);
			ResultSet resultSet = preparedStatement.executeQuery();
			// No matching row, a NULL (read as 0) or 0 all give false; only a non-zero value gives
			// true.
			boolean separately = resultSet.next() && resultSet.getInt(1) != 0;
			resultSet.close();
			return separately;
		} finally {
			preparedStatement.close();
		}
	}
}
