/*
 * Loads rows of the empresas table into Company objects, with an optional in-memory cache shared
 * through static fields. findAll and findFirst read through that cache when cacheEnabled is true,
 * filling it on first use from one query ordered by ascending id. query builds the select over
 * columnNames, binds string parameters and passes the statement to readAll, which maps each row
 * with fromRow. Cached lists hand out shared Company objects, so a caller that needs changed data
 * for one use should work on a copy. countryCode is never filled from a row and stays null unless
 * a caller sets it.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Company {
	/**
	 * When false, findAll and findFirst query the database on every call. An existing cache is
	 * then ignored, and it is not refreshed.
	 */
	public static boolean cacheEnabled = true;

	private	static String tableName = "empresas";
	/**
	 * Null until the first cached findAll, and nothing here clears it. While caching is on, rows
	 * changed in the database after that first load are not seen unless this is set back to null.
	 */
	public	static List<Company> cache;

	private static String[] columnNames = new String[] {
		"id"	,
		"nombre"	,
		"nombre_fact"	,
		"nombre_sin_apellidos_fact"	,
		"apellido1_fact"	,
		"apellido2_fact"	,
		"nombre_fact"	,
		"nif"	,
		"domicilio"	,
		"localidad"	,
		"provincia"	,
		"cp"	,
		"telefono1"	,
		"telefono2"	,
		"email1"	,
		"www"	,
		"slogan"	,
	};

	public int		id;
	public String		name;
	public String		invoiceName;
	public String		invoiceNameNoSurnames;
	public String		invoiceSurname1;
	public String		invoiceSurname2;
	public String		taxId;
	private String		address;
	private String		city;
	private String		province;
	private String		postalCode;
	private String		phone1;
	private String		phone2;
	private String		email;
	private String		website;
	private String		slogan;
	/**
	 * Prefix for the tax id in records that carry a country; no column holds it, so null leaves
	 * the NIF as it is.
	 */
	public String		countryCode;

	/**
	 * Each call returns a new list, so callers may add or remove items without changing the cache,
	 * but the Company objects inside are the cached ones. Example: with caching on, the first call
	 * runs the query and stores the rows, and the second returns a copy of the stored list without
	 * querying.
	 */
	public static List<Company> findAll() 
		throws SQLException
	{
		if(cacheEnabled) {
			if (cache != null) {
				return new ArrayList<Company>(cache);
			}
		}
		// 1=1 matches every row, since query always appends a where clause.
		List<Company> result = query("1=1", null, "id asc", null);
		if(cacheEnabled) {
			cache = new ArrayList<Company>(result);
		}
		return result;
	}

	/**
	 * With caching on it reuses findAll and loads the whole table once. With caching off it
	 * fetches a single row through limit 1. Either way it returns the lowest id, or null when the
	 * table is empty.
	 */
	public static Company findFirst() 
		throws SQLException
	{
		if(cacheEnabled) {
			Iterator<Company> it = findAll().iterator();
			if(it.hasNext()) return it.next();
			return null;
		} else {
			List<Company> x = query("1=1", null, "id asc", 1);
			if(x.size() < 1) return null;
			return x.get(0);
		}
	}

	public static List<Company> readAll (PreparedStatement st) 
		throws SQLException
	{
		List<Company> r = new ArrayList<Company>();
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			r.add(fromRow(rs));
		}
		rs.close();
		return r;
	}

	public static Company fromResultSet(ResultSet rs) throws SQLException {
		return fromRow(rs);
	}

	/**
	 * A field-by-field copy, to change some data for one document.
	 */
	public Company copy() {
		Company c = new Company();
		c.id = id; c.name = name; c.invoiceName = invoiceName; c.invoiceNameNoSurnames = invoiceNameNoSurnames;
		c.invoiceSurname1 = invoiceSurname1; c.invoiceSurname2 = invoiceSurname2; c.taxId = taxId;
		c.address = address; c.city = city; c.province = province; c.postalCode = postalCode;
		c.phone1 = phone1; c.phone2 = phone2; c.email = email; c.website = website; c.slogan = slogan;
		c.countryCode = countryCode;
		return c;
	}

	/**
	 * Reads the row at the cursor's current position without advancing it.
	 */
	public static Company fromRow (ResultSet rs) 
		throws SQLException
	{
		Company r = new Company();
		r.id = rs.getInt("id");
		r.name = rs.getString("nombre");
		r.invoiceName = rs.getString("nombre_fact");
		r.invoiceNameNoSurnames = rs.getString("nombre_sin_apellidos_fact");
		r.invoiceSurname1 = rs.getString("apellido1_fact");
		r.invoiceSurname2 = rs.getString("apellido2_fact");
		r.taxId = rs.getString("nif");
		r.address = rs.getString("domicilio");
		r.city = rs.getString("localidad");
		r.province = rs.getString("provincia");
		r.postalCode = rs.getString("cp");
		r.phone1 = rs.getString("telefono1");
		r.phone2 = rs.getString("telefono2");
		r.email = rs.getString("email1");
		r.website = rs.getString("www");
		r.slogan = rs.getString("slogan");
		return r;
	}

	public static List<Company> query (
		String whereClause, 
		Iterable<String> parameters, 
		String orderByClause, 
		Integer limitCount)
			throws SQLException
	{
		String sql = "select ";
		for (int i = 0; i < columnNames.length; i ++) {
			if(i > 0) sql += ",";
			sql += "`";
			sql += columnNames[i].replaceAll("`", "``");
			sql += "`";
		}
		sql += " from `" + tableName + "` where " + whereClause;

		if (orderByClause != null) {
			sql += " order by " + orderByClause;
		}

		if (limitCount != null) {
			sql += " limit " + limitCount;
		}
		// Parameters bind to ? placeholders from index 1 in iteration order. The statement is
		// closed only after readAll has read and closed its result set.
		PreparedStatement st = Database.prepare(sql);
		if (parameters != null) {
			int i = 1;
			for (String param: parameters) {
				st.setString(i++, param);
			}
		}
		List<Company> r =  readAll(st);
		st.close();
		return r;
	}

    public String getInvoiceSurname1() {
        return invoiceSurname1;
    }

    public String getInvoiceSurname2() {
        return invoiceSurname2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getTaxId() {
        return taxId;
    }

    public String getName() {
        return name;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public String getProvince() {
        return province;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getWebsite() {
        return website;
    }
}
