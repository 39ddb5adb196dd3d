/*
 * Maps rows of the unidades_medida table to objects and back through the shared connection
 * pendientes.db. The static finders all funnel into query, which builds a SELECT, binds string
 * parameters, and turns each row into an object with fromResultSet. save inserts or updates
 * depending on unitId, and after an insert it stores the generated id so later saves become
 * updates.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnitOfMeasure {
    private static String tableName = "unidades_medida";
    /**
     * Omits id because it is generated. The order matches placeholders 1 to 4 in insert.
     */
    private static String columns = "`nombre`, `abreviacion`, `fijo`, `borrado`";

    /**
     * 0 means the unit has not been stored yet and save will insert it; a negative value makes
     * save throw.
     */
    private int unitId;
    private String name;
    private String abbreviation;
    private boolean fixed = false;
    private boolean deleted = false;

    public static UnitOfMeasure findById(int id) throws SQLException {
        // Returns the first matching row, or null when none matches.
        List<UnitOfMeasure> items = findWhere("id = " + Integer.toString(id));

        if (items.size() > 0) {
            return items.get(0);
        } else {
            return null;
        }

    }

    /**
     * Maps each row and closes the ResultSet. The statement is left open for the caller, as query
     * does.
     */
    public static List<UnitOfMeasure> readAll(PreparedStatement statement) throws SQLException {
        List<UnitOfMeasure> items = new ArrayList<UnitOfMeasure>();
        ResultSet rs = statement.executeQuery();

        while (rs.next()) {
            items.add(fromResultSet(rs));
        }

        rs.close();
        return items;
    }

    public static UnitOfMeasure fromResultSet(ResultSet rs) throws SQLException {
        UnitOfMeasure item = new UnitOfMeasure();
        item.unitId = rs.getInt("id");
        item.name = rs.getString("nombre");
        item.abbreviation = rs.getString("abreviacion");
        // Flags are stored as integers, and any non-zero value reads as true.
        item.fixed = rs.getInt("fijo") != 0;
        item.deleted = rs.getInt("borrado") != 0;
        return item;
    }

    public static UnitOfMeasure getById(int id) throws SQLException {
        // Unlike findById, a missing row raises IllegalArgumentException instead of returning
        // null.
        UnitOfMeasure item = findById(id);

        if (item != null) {
            return item;
        } else {
            throw new IllegalArgumentException();            
        }
    }

    private void insert() throws SQLException {
        PreparedStatement stmt = pendientes.db.prepare("INSERT INTO `" + tableName + "` "
                + "(" + columns + ") values " + "(?,?,?,?)");
        stmt.setString(1, name);
        stmt.setString(2, abbreviation);
        stmt.setInt(3, fixed ? 1 : 0);
        stmt.setInt(4, deleted ? 1 : 0);
        stmt.execute();
        stmt.close();
        // MySQL's LAST_INSERT_ID is tied to the connection, so it runs on the same pendientes.db
        // right after the INSERT.
        stmt = pendientes.db.prepare("SELECT LAST_INSERT_ID()");
        ResultSet rs = stmt.executeQuery();
        rs.next();
        unitId = rs.getInt(1);
        rs.close();
        stmt.close();
    }

    private void update() throws SQLException {
        PreparedStatement stmt = pendientes.db.prepare("UPDATE `" + tableName + "` SET "
                + "nombre = ?, "
                + "abreviacion = ?, "
                + "fijo = ?, "
                + "borrado = ? "
                + "WHERE id = ?");
        stmt.setString(1, name);
        stmt.setString(2, abbreviation);
        stmt.setInt(3, fixed ? 1 : 0);
        stmt.setInt(4, deleted ? 1 : 0);
        stmt.setInt(5, unitId);
        stmt.execute();
        stmt.close();
    }

    /**
     * where and orderBy are concatenated into the SQL text; only params are bound, each as a
     * string, from index 1 in iteration order. For example, where "nombre = ?" with params ["kg"]
     * and limit 1 gives "select * from `unidades_medida` where nombre = ? limit 1".
     */
    public static List<UnitOfMeasure> query(String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException {
        String query = "select * from `" + tableName + "` where " + where;
        if (orderBy != null) {
            query += (" order by " + orderBy);
        }
        if (limit != null) {
            query += (" limit " + limit);
        }
        PreparedStatement stmt = pendientes.db.prepare(query);
        if (params != null) {
            int i = 1;
            Iterator<String> iter = params.iterator();
            while (iter.hasNext()) {
                stmt.setString(i, iter.next());
                i++;
            }
        }
        List<UnitOfMeasure> items = readAll(stmt);
        stmt.close();
        return items;
    }

    public void save() throws SQLException {
        // The beforeSave hook runs before the id is checked, and an id of 0 chooses insert over
        // update.
        beforeSave();
        if (unitId < 0) {
            throw new IllegalStateException();
        }
        if (unitId == 0) {
            insert();
        } else {
            update();
        }
    }

    private void beforeSave() {
    }

    public static UnitOfMeasure findByCode(TableCode code) throws SQLException {
        // UNIDADES resolves to getById(1000), which throws when that row is absent.
        return getById(code.getCode());
    }

    public static List<UnitOfMeasure> findWhere(String where) throws SQLException {
        // Passing null params means nothing is bound, so where must contain no placeholders.
        return findWhereParams(where, null);
    }

    public static List<UnitOfMeasure> findWhereParams(String where, Iterable<String> params) throws SQLException {
        return query(where, params, null, null);
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public boolean isFixed() {
        return fixed;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getName() {
        return name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setName(String name) {
        this.name = name;
    }

}
