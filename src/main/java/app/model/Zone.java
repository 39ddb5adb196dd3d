/*
 * Loads zones from the zonas table, with no write path here, using an optional shared cache. When
 * cacheEnabled is set, getAll fills the cache once and lookups filter or sort copies of it;
 * otherwise each lookup queries the table. Every query keeps only rows with tipo below 10 and,
 * unless a sort is given, orders them by codigo as a number. Statements are prepared through
 * Database.prepare.
 */
package app.model;

import com.bratatix.tpvand2.Database;
import util.StringUtils3;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Zone {

	/**
	 * Null means not loaded. Copies of the list are handed out, but the Zone objects in it are
	 * shared with callers.
	 */
	static public List<Zone> cache;
	static public boolean cacheEnabled = true;

	public static List<Zone> getAll() throws SQLException {
		if (cacheEnabled && cache != null)
			return new ArrayList<Zone>(cache);
		// 1=1 adds nothing beyond the tipo filter in query, so the cache holds every zone with
		// tipo below 10, ordered by numeric codigo.
		List<Zone> all = find("1=1");
		if (cacheEnabled)
			cache = new ArrayList<Zone>(all);
		return all;
	}

	/**
	 * With the cache on, the cached object itself is returned. The result is null when the id is
	 * absent or its tipo is 10 or more.
	 */
	public static Zone findById(int id) throws SQLException {
		if(cacheEnabled) {
			for (Zone z : getAll()) {
				if( z.getId() == id)
					return z;
			}
			return null;
		} else {
			List<Zone> z = find("id = " + Integer.toString(id));
			return z.size() > 0 ? z.get(0) : null;
		}
	}

	public static List<Zone> findAllSorted() throws SQLException {
		if(cacheEnabled) {
			List<Zone> a = getAll();
			// The two branches order differently: a comparator on the cached copy here, or codigo
			// in SQL below.
			Collections.sort(a, new LineHeadComparator());
			return a;
		} else {
			return query("1=1", null, "codigo", null);
		}
	}

	/**This function will return the list of all zones except the zones in the
	 * "exclude" list. The list is sorted.
	 * @param exclude This is the list of zone ids NOT required in the result
	 * @return The list of zones in the database, not them in the "exclude" list,
	 * sorted by the code.
	 * @throws SQLException
	 */
	public static List<Zone> findExcluding(List<Integer> exclude) throws SQLException {
		if(cacheEnabled) {
			List<Zone> a = getAll();
			for( int i=0; i<a.size(); i++) {
				if( exclude.contains(a.get(i).getId())) {
					// Removal shifts later entries left, so i steps back to recheck the same
					// index.
					a.remove(i);
					i--;
				}
			}
			Collections.sort(a, new NullableKeyComparator());
			return a;
		} else {
			// An empty list would produce id not in (), so the uncached branch falls back to
			// getAll.
			if(exclude.isEmpty())
				return getAll();
			// The excluded ids are written into the SQL text rather than bound as parameters.
			return query("id not in ("+StringUtils3.join(exclude, ",")+")", null, "codigo", null);
		}
	}

	public static List<Zone> fetchList(PreparedStatement st) throws SQLException {
		List<Zone> r = new ArrayList<Zone>();
		ResultSet result = st.executeQuery();
		while (result.next()) {
			r.add(fromResultSet(result));
		}
		result.close();
		return r;
	}

	public static Zone fromResultSet(ResultSet result) throws SQLException {
		Zone r = new Zone();
		r.id = result.getInt("id");
		r.code = result.getString("codigo");
		r.name = result.getString("nombre");
		r.town = result.getString("localidad");
		r.province = result.getString("provincia");
		r.companyId = result.getInt("id_emp");
		r.typeCode = result.getInt("tipo");
		r.image = result.getString("imagen");
		r.rate = result.getInt("tarifa");
		r.usualChange = result.getInt("camhabitual");
		r.cashBox = result.getString("caja");
		r.vat = result.getString("tiva");
		r.alwaysCharge = result.getInt("cobrarsiempre");
		r.type2 = result.getInt("tipo2");
		r.option3 = result.getInt("tf3");
		r.option2 = result.getInt("tf2");
		r.option4 = result.getInt("tf4");
		// getInt returns 0 for SQL NULL. wasNull reports on the column read just before it, so
		// each check must directly follow its read to store null instead of 0.
		r.warehouseId = result.getInt("id_almacen");
		if (result.wasNull())
			r.warehouseId = null;
		r.pointsOfSale = result.getString("ptosventa");
		if (result.wasNull())
			r.pointsOfSale = null;
		r.pointOfSale = result.getInt("puntoventa");
		if (result.wasNull())
			r.pointOfSale = null;
		r.color = result.getString("colorf");
		r.option1 = result.getInt("tf1");
		// Any nonzero value counts as true.
		r.requiresDiners = result.getInt("oblig_comensales") != 0;
		return r;
	}

	public static Zone getById(int id) throws SQLException {
		Zone z = findById(id);
		if( z != null)
			return z;
		throw new IllegalArgumentException();
	}

	private static String tableName = "zonas";
	//@formatter:off
	private static String[] columnNames =
		{ "id", "codigo", "nombre", "localidad", "provincia", "id_emp", "tipo", "imagen", "tarifa",
				"camhabitual", "caja", "tiva", "cobrarsiempre", "tipo2", "tf3", "tf2", "tf4",
				"id_almacen", "ptosventa", "puntoventa", "colorf", "tf1", "oblig_comensales" };
	//@formatter:off

	public static List<Zone> query(String query, Iterable<String> params, String sort,
			Integer limit) throws SQLException {
		String q = "select ";
		for (int i = 0; i < columnNames.length; i++) {
			if( i > 0 ) q += ",";
			q += "`";
			q = q + columnNames[i].replaceAll("`", "``");
			q += "`";
		}
		// All paths in this class reach this query, so zones with tipo 10 or more are never
		// loaded, even by id.
		q += " from `" + tableName + "` where tipo<10 and " + query;
		// Casting to unsigned sorts codes numerically, so code 2 comes before 10.
		q += " order by " + (sort == null ? " cast(codigo as unsigned)" : sort);

		if (limit != null)
			q += " limit " + limit;

		PreparedStatement st = Database.prepare(q);
		if (params != null) {
			int k = 1;
			for (String param : params) {
				st.setString(k, param);
				k++;
			}
		}

		List<Zone> list = fetchList(st);
		st.close();
		return list;
	}

	int id;
	String code;
	String name;
	String town;
	String province;
	int companyId;
	int typeCode;
	String image;
	int rate;
	int usualChange;
	String cashBox;
	String vat;
	int alwaysCharge;
	int type2;
	int option3;
	int option2;
	int option4;
	Integer warehouseId;
	String pointsOfSale;
	Integer pointOfSale;
	String color;
	int option1;
	boolean requiresDiners;

	/**
	 * Maps 1 to 4 onto option1 to option4, read from tf1 to tf4. Any other value gives 0, e.g.
	 * getOption(5) returns 0.
	 */
	public int getOption(int i) {
		if (i == 1)
			return option1;
		if (i == 2)
			return option2;
		if (i == 3)
			return option3;
		if (i == 4)
			return option4;
		return 0;
	}


	public static List<Zone> find(String query) throws SQLException {
		return find(query, null);
	}

	public static List<Zone> find(String query, Iterable<String> params) throws SQLException {
		return query(query, params, null, null);
	}

	public String getCode() {
		return code;
	}

	public int getId() {
		return id;
	}

	public Integer getWarehouseId() {
		return warehouseId;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public boolean isRequiresDiners() {
		return requiresDiners;
	}

	public int getRate() {
		return rate;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public String getVat() {
		return vat;
	}

}
