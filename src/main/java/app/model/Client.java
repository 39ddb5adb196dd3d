/*
 * Maps rows of the cl011997 table to Client objects holding an id and a name. Lookups start at
 * findById or find, which go to query. query builds the select over columnNames, binds any string
 * parameters in order and hands the statement to readAll, which turns each row into a Client
 * through fromRow.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Client {

	private	static String		tableName = "cl011997";

	/**
	 * fromRow reads values by these labels, so each label it reads must be selected here.
	 */
	private static String[]	columnNames = new String[]
	{
		"id"		,
		"nombre"	,
	};

	private int		id;
	private String		name;

	public static List<Client> readAll (PreparedStatement st) 
		throws SQLException
	{
		List<Client> r = new ArrayList<Client>();
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			r.add(fromRow(rs));
		}
		rs.close();
		return r;
	}

	public static Client fromRow (ResultSet rs) 
		throws SQLException
	{
		Client client = new Client();
		client.id = rs.getInt("id");
		client.name = rs.getString("nombre");
		return client;
	}

	/**
	 * Appends the id as digits, e.g. 42 gives the clause id = 42, and returns the first match or
	 * null when there is none.
	 */
	public static Client findById (int id) 
		throws SQLException
	{
		List<Client> list = find("id = " + Integer.toString(id));
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Same lookup, but a missing id raises IllegalArgumentException instead of returning null.
	 */
	public static Client getByIdOrFail (int id)
		throws SQLException
	{
		Client client = findById(id);
		if(client == null) throw new IllegalArgumentException();
		return client;
	}

	/**
	 * The where clause is always appended, so pass 1=1 to match every row. Order by and limit are
	 * added only when not null, and parameters fill ? placeholders from index 1 in iteration
	 * order.
	 */
	public static List<Client> query (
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
		PreparedStatement st = Database.prepare(sql);
		if (parameters != null) {
			int i = 1;
			for (String param: parameters) {
				st.setString(i++, param);
			}
		}
		List<Client> r =  readAll(st);
		st.close();
		return r;
	}

	public static List<Client> find (String whereClause) 
		throws SQLException
	{
		return find(whereClause, null);
	}

	public static List<Client> find (
		String whereClause, 
		Iterable<String> parameters) 
			throws SQLException
	{
		return query(whereClause, parameters, null, null);
	}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
