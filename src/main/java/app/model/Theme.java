/*
 * Loads rows of the fa011997 table into Theme objects with an id, name, image and two colour
 * values. Unlike the other model classes it selects with *, so fromRow picks only the five labels
 * it needs and extra columns are ignored. findAll passes 1=1 through find to query, which appends
 * the optional order and limit, binds parameters and maps rows through readAll.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Theme {

	private	static String		tableName = "fa011997";

	private int		id;	
	private String		name;	
	private String		image;	
	private String		textColor;	
	private String		backgroundColor;	

	/**
	 * Maps each row with fromRow and closes the result set; query closes the statement afterwards.
	 */
	public static List<Theme> readAll (PreparedStatement st) 
		throws SQLException
	{
		List<Theme> themes = new ArrayList<Theme>();
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			themes.add(fromRow(rs));
		}
		rs.close();
		return themes;
	}

	public static Theme fromRow (ResultSet rs) 
		throws SQLException
	{
		Theme theme = new Theme();
		theme.id = rs.getInt("id");
		theme.name = rs.getString("nombre");
		theme.image = rs.getString("imagen");
		theme.textColor = rs.getString("colorletras");
		theme.backgroundColor = rs.getString("colorfpda");
		return theme;
	}

	public static List<Theme> query (
		String whereClause, 
		Iterable<String> parameters, 
		String orderByClause, 
		Integer limitCount)
			throws SQLException
	{
		// With select *, columns added to the table don't affect the query, as long as the five
		// labels fromRow reads still exist.
		String sql = "select * from `" + tableName + "` where " + whereClause;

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
		List<Theme> r =  readAll(st);
		st.close();
		return r;
	}

	/**
	 * Returns every row in whatever order the database yields, since no order by is given.
	 */
	public static List<Theme> findAll () 
		throws SQLException
	{
		return find("1=1");
	}

	public static List<Theme> find (String whereClause) 
		throws SQLException
	{
		return find(whereClause, null);
	}

	public static List<Theme> find (
		String whereClause, 
		Iterable<String> parameters) 
			throws SQLException
	{
		return query(whereClause, parameters, null, null);
	}

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
