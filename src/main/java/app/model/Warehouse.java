/*
 * Maps rows of the almacenes table to warehouse objects, with an optional in-memory cache of the
 * rows whose borrado is 0. With cacheEnabled set, getAll loads the cache once and the lookups work
 * on copies of it; with it off, each lookup runs its own query. save inserts or updates through
 * pendientes.db and then clears the cache so the next read reloads it.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**Warehouse database table maps to this class*/
public class Warehouse {
	/**
	 * Null means not loaded. Readers get copies of this list, but the Warehouse objects inside are
	 * shared, so editing a returned object also edits the cached one.
	 */
	static public List<Warehouse> cache;

	static public boolean cacheEnabled = true;

	/**
	 * A fresh copy is returned on every call, so callers may remove entries without altering the
	 * cache. A miss also caches a separate copy rather than the returned list.
	 */
	public static List<Warehouse> getAll() throws SQLException {
		if (cacheEnabled && cache != null)
			return new ArrayList<Warehouse>(cache);
		List<Warehouse> all = find("borrado = 0");
		if (cacheEnabled)
			cache = new ArrayList<Warehouse>(all);
		return all;
	}

	/**
	 * With the cache on, only rows with borrado = 0 can be found. With it off, the lookup by id
	 * has no such filter. Both paths return null when nothing matches.
	 */
	public static Warehouse findById(int id) throws SQLException {
		if(cacheEnabled) {
			for (Warehouse z : getAll()) {
				if (z.getId() == id)
					return z;
			}
			return null;
		} else {
			List<Warehouse> z = find("id = " + Integer.toString(id));
			return z.size() > 0 ? z.get(0) : null;
		}
	}

	public static List<Warehouse> findByPointOfSale(int pointOfSaleId) throws SQLException {
		if(cacheEnabled) {
			List<Warehouse> a = getAll();
			for( int i=0; i<a.size(); i++) {
				if( a.get(i).getPointOfSaleId() != pointOfSaleId) {
					// Removing shifts later entries left, so i steps back to recheck the same
					// index.
					a.remove(i);
					i--;
				}
			}
			// Ascending id matches the order of the uncached id asc query, so both branches return
			// the same ordering.
			Collections.sort(a, (s1, s2)-> compareById(s1, s2));
			return a;
		} else {
			return query("borrado = 0 and id_puntoventa = " + pointOfSaleId, null, "id asc", null);
		}
	}

	public static List<Warehouse> fetchList(PreparedStatement st) throws SQLException {
		List<Warehouse> r = new ArrayList<Warehouse>();
		ResultSet result = st.executeQuery();
		while (result.next()) {
			r.add(fromResultSet(result));
		}
		result.close();
		return r;
	}

	public static Warehouse fromResultSet(ResultSet result) throws SQLException {
		Warehouse r = new Warehouse();
		r.id = result.getInt("id");
		r.pointOfSaleId = result.getInt("id_puntoventa");
		r.name = result.getString("nombre");
		r.deleted = result.getInt("borrado") != 0;
		return r;
	}

	/**
	 * Like findById, but a missing id throws IllegalArgumentException instead of returning null.
	 */
	public static Warehouse getById(int id) throws SQLException {
		Warehouse z = findById(id);
		if( z != null)
			return z;
		throw new IllegalArgumentException();
	}

	private static String tableName = "almacenes";
	//@formatter:off
	private static String columnList = "`id_puntoventa`, `nombre`, `borrado`";
	//@formatter:off

	private void insert() throws SQLException {

		PreparedStatement st = pendientes.db.prepare("INSERT INTO `"
				+ tableName + "` (" + columnList + ") values (?,?,?)");
		st.setInt(1, this.pointOfSaleId);
		st.setString(2, this.name);
		st.setInt(3, deleted ? 1 : 0);
		st.execute();
		st.close();

		PreparedStatement st2 = pendientes.db.prepare("SELECT LAST_INSERT_ID()");
		ResultSet result = st2.executeQuery();
		result.next();
		this.id = result.getInt(1);
		result.close();
		st2.close();
	}

	private void update() throws SQLException {
		PreparedStatement st = pendientes.db
				.prepare("UPDATE `" + tableName + "` SET id_puntoventa = ?,"
						+ " nombre = ?, borrado = ? WHERE id = ?");
		st.setInt(1, pointOfSaleId);
		st.setString(2, name);
		st.setInt(3, deleted ? 1 : 0);
		st.setInt(4, id);
		st.execute();
		st.close();
	}

	public static List<Warehouse> query(String query, Iterable<String> params, String sort,
			Integer limit) throws SQLException {
		// Selects with *, and fromResultSet reads id, id_puntoventa, nombre and borrado by name,
		// so those columns must exist. Params fill the placeholders as strings, in order.
		String q = "select * from `" + tableName + "` where " + query;
		if (sort != null)
			q += " order by " + sort;
		if (limit != null)
			q += " limit " + limit;

		PreparedStatement st = pendientes.db.prepare(q);
		if (params != null) {
			int k = 1;
			for (String param : params) {
				st.setString(k, param);
				k++;
			}
		}

		List<Warehouse> list = fetchList(st);
		st.close();
		return list;
	}

	private int id;
	private int pointOfSaleId;
	private String name;
	private boolean deleted = false;

	/**
	 * An id of 0 inserts and a positive id updates. The cache is dropped, so lists read the table again.
	 */
	public void save() throws SQLException {
		validate();
		if (this.id < 0)
			throw new IllegalStateException();
		if (this.id == 0) {
			insert();

		} else {
			update();

		}
		cache = null;
	}

	private void validate() {
	}

	private static int compareById(Warehouse s1, Warehouse s2) {
		return s1.getId() - s2.getId();
	}

	public static List<Warehouse> find(String query) throws SQLException {
		return find(query, null);
	}

	public static List<Warehouse> find(String query, Iterable<String> params) throws SQLException {
		return query(query, params, null, null);
	}

	public int getId() {
		return id;
	}

	public int getPointOfSaleId() {
		return pointOfSaleId;
	}

	public String getName() {
		return name;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setPointOfSaleId(int pointOfSaleId) {
		this.pointOfSaleId = pointOfSaleId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
