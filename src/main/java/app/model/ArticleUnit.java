/*
 * Maps rows of the articulo_unidad_medida table, which link an article to a unit of measure with a
 * conversion factor and three flags, to objects and back. Static readers run a prepared statement
 * and turn each row into an instance through fromResultSet. save writes an instance as an INSERT
 * when its id is 0, then fetches the new key. Otherwise it writes an UPDATE keyed by that id.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArticleUnit {

    private static String table = "articulo_unidad_medida";
    /**
     * Lists every column except id, in the order insert binds its six placeholders; the key comes
     * from the database.
     */
    private static String columns = "`id_articulo`, `id_unidad_medida`, `factor_conversion`, `es_default`, `en_acceso_rapido`, `activa`";

    /**
     * Runs the statement, builds one object per row in result order and closes the result set; the
     * caller keeps the statement and must close it.
     */
    public static List<ArticleUnit> readAll(PreparedStatement ps) throws SQLException {
        List<ArticleUnit> ret = new ArrayList<>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ret.add(fromResultSet(rs));
        }
        rs.close();
        return ret;
    }

    public static ArticleUnit fromResultSet(ResultSet rs) throws SQLException {
        ArticleUnit ret = new ArticleUnit();
        ret.id = rs.getInt("id");
        ret.articleId = rs.getInt("id_articulo");
        ret.unitId = rs.getInt("id_unidad_medida");
        ret.conversionFactor = rs.getDouble("factor_conversion");
        // The three flags are stored as integers; any nonzero value reads as true, and writes
        // store 1 or 0.
        ret.defaultUnit = rs.getInt("es_default") != 0;
        ret.fastAccess = rs.getInt("en_acceso_rapido") != 0;
        ret.active = rs.getInt("activa") != 0;
        return ret;
    }

    private void insert() throws SQLException {
        PreparedStatement ps = pendientes.db.prepare("INSERT INTO `" + table + "` (" + columns + ") values (?,?,?,?,?,?)");
        ps.setInt(1, articleId);
        ps.setInt(2, unitId);
        ps.setDouble(3, conversionFactor);
        ps.setInt(4, defaultUnit ? 1 : 0);
        ps.setInt(5, fastAccess ? 1 : 0);
        ps.setInt(6, active ? 1 : 0);
        ps.execute();
        ps.close();

        ps = pendientes.db.prepare("SELECT LAST_INSERT_ID()");
        ResultSet rs = ps.executeQuery();
        rs.next();
        this.id = rs.getInt(1);
        rs.close();
        ps.close();
    }

    private void update() throws SQLException {
        PreparedStatement ps = pendientes.db.prepare("UPDATE `" + table + "` SET id_articulo = ?, id_unidad_medida = ?, factor_conversion = ?, es_default = ?, en_acceso_rapido = ?, activa = ? WHERE id = ?");
        ps.setInt(1, articleId);
        ps.setInt(2, unitId);
        ps.setDouble(3, conversionFactor);
        ps.setInt(4, defaultUnit ? 1 : 0);
        ps.setInt(5, fastAccess ? 1 : 0);
        ps.setInt(6, active ? 1 : 0);
        ps.setInt(7, id);

        ps.execute();
        ps.close();
    }

    /**
     * The where clause goes into the SQL as written, and each whereArgs entry binds as a string to
     * the next placeholder, starting at 1. For example query("id_articulo = ?", ["5"], "id", 10)
     * runs select * from `articulo_unidad_medida` where id_articulo = ? order by id limit 10 with
     * "5" bound.
     */
    public static List<ArticleUnit> query(String whereClause, Iterable<String> whereArgs, String orderBy, Integer limit) throws SQLException {
        String query = "select * from `" + table + "` where " + whereClause;
        if (orderBy != null) {
            query = query + " order by " + orderBy;
        }
        if (limit != null) {
            query = query + " limit " + limit;
        }
        PreparedStatement ps = pendientes.db.prepare(query);
        if (whereArgs != null) {
            int i = 1;
            for (String arg : whereArgs) {
                ps.setString(i, arg);
                i++;
            }
        }
        List<ArticleUnit> list = readAll(ps);
        ps.close();
        return list;
    }

    public void save() throws SQLException {
        prepare();
        // Id 0 marks an object never stored and a positive id a stored row; a negative id is
        // rejected with IllegalStateException.
        if (id < 0) throw new IllegalStateException();
        if (id == 0) insert();
        else update();
    }

    private void prepare() {

    }

    public static List<ArticleUnit> queryWhere(String whereClause, Iterable<String> whereArgs) throws SQLException {
        return query(whereClause, whereArgs, null, null);
    }

    private int id;
    private int articleId;
    private int unitId;
    private double conversionFactor;
    private boolean defaultUnit;
    private boolean fastAccess;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public boolean isFastAccess() {
        return fastAccess;
    }

    public boolean isDefault() {
        return defaultUnit;
    }

    public double getConversionFactor() {
        return conversionFactor;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFastAccess(boolean fastAccess) {
        this.fastAccess = fastAccess;
    }

    public void setDefault(boolean defaultUnit) {
        this.defaultUnit = defaultUnit;
    }

    public void setConversionFactor(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public void setArticleId(int id) {
        this.articleId = id;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
