/*
 * Reads and writes the minimum and maximum stock of an article per warehouse, held in
 * articulo_almacen. findStocks lists every non-deleted warehouse of a point of sale joined to the
 * article's stock row. A warehouse without such a row still appears, with id 0 and null limits.
 * After the caller sets limits, save inserts those entries and updates the rest. Insert and update
 * build their column lists from one shared array, so its order must match the parameter indexes
 * they bind.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArticleWarehouseStock {

    private static String table = "articulo_almacen";
    /**
     * Index 0 is the key used in the UPDATE's WHERE; indexes 1 to 5 are the data columns, in the
     * order bound as parameters 1 to 5.
     */
    private static String[] columns = {
            "id",
            "id_articulo",
            "id_almacen",
            "id_puntoventa",
            "stock_minimo",
            "stock_maximo"
    };

    public static List<ArticleWarehouseStock> findStocks(int articuloId, int puntoventa) throws SQLException {
        // The article id is bound twice: as a constant output column, so warehouses with no stock
        // row still carry the article, and in the join condition.
        String subquery = "SELECT artalm.id AS id, ? AS id_articulo, alm.id AS id_almacen," +
                " alm.id_puntoventa AS id_puntoventa," +
                " artalm.stock_minimo AS stock_minimo, artalm.stock_maximo AS stock_maximo" +
                " FROM almacenes AS alm" +
                " LEFT JOIN articulo_almacen AS artalm" +
                " ON (artalm.id_articulo = ? AND artalm.id_almacen = alm.id)" +
                " WHERE 1=1" +
                " AND alm.id_puntoventa = ?" +
                " AND alm.borrado = 0";
        PreparedStatement ps = pendientes.db.prepare(subquery);
        ps.setInt(1, articuloId);
        ps.setInt(2, articuloId);
        ps.setInt(3, puntoventa);
        List<ArticleWarehouseStock> list = readAll(ps);
        ps.close();
        return list;
    }

    private int id;
    private int articleId;
    private int warehouseId;
    private int pointOfSaleId;
    /**
     * Null when the warehouse has no stock row or the stored limit is NULL.
     */
    private Double minStock;
    private Double maxStock;

    public static List<ArticleWarehouseStock> readAll(PreparedStatement ps) throws SQLException {
        List<ArticleWarehouseStock> ret = new ArrayList<>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            ret.add(fromResultSet(rs));
        }
        rs.close();
        return ret;
    }

    public static ArticleWarehouseStock fromResultSet(ResultSet rs) throws SQLException {
        ArticleWarehouseStock ret = new ArticleWarehouseStock();
        ret.id = rs.getInt("id");
        ret.articleId = rs.getInt("id_articulo");
        ret.warehouseId = rs.getInt("id_almacen");
        ret.pointOfSaleId = rs.getInt("id_puntoventa");
        // getDouble returns 0 for SQL NULL, so wasNull is checked right after each read to restore
        // null.
        ret.minStock = rs.getDouble("stock_minimo");
        if (rs.wasNull()) ret.minStock = null;
        ret.maxStock = rs.getDouble("stock_maximo");
        if (rs.wasNull()) ret.maxStock = null;
        return ret;
    }

    private void insert() throws SQLException {
        // Skips index 0 so the database assigns the key, giving INSERT INTO `articulo_almacen`
        // (`id_articulo`,`id_almacen`,`id_puntoventa`,`stock_minimo`,`stock_maximo`) VALUES
        // (?,?,?,?,?); backticks inside a name are doubled for quoting.
        String query = "INSERT INTO `" + table + "` (";
        for (int i = 1; i < columns.length; i++) {
            if (i > 1) {
                query = query + ",";
            }
            query = query + "`" + columns[i].replaceAll("`", "``") + "`";
        }
        query = query + ") VALUES (";
        for (int i = 1; i < columns.length; i++) {
            if (i > 1) {
                query = query + ",";
            }
            query = query + "?";
        }
        query = query + ")";
        PreparedStatement ps = pendientes.db.prepare(query);
        ps.setInt(1, articleId);
        ps.setInt(2, warehouseId);
        ps.setInt(3, pointOfSaleId);
        ps.setObject(4, minStock);
        ps.setObject(5, maxStock);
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
        // Builds SET `id_articulo` = ?, up to `stock_maximo` = ?, from indexes 1 to 5, then a
        // WHERE on the index 0 column, which takes the key as parameter 6.
        String query = "UPDATE `" + table + "` SET ";
        for (int i = 1; i < columns.length; i++) {
            if (i > 1) {
                query = query + ",";
            }
            query = query + "`" + columns[i].replaceAll("`", "``") + "` = ?";
        }
        query = query + " WHERE `" + columns[0].replaceAll("`", "``") + "` = ?";
        PreparedStatement ps = pendientes.db.prepare(query);
        ps.setInt(1, articleId);
        ps.setInt(2, warehouseId);
        ps.setInt(3, pointOfSaleId);
        ps.setObject(4, minStock);
        ps.setObject(5, maxStock);
        ps.setDouble(6, this.id);

        ps.execute();
        ps.close();
    }

    public void save() throws SQLException {
        prepare();
        // Id 0, which findStocks yields for warehouses without a stock row, leads to an insert; a
        // positive id leads to an update; a negative one is rejected.
        if (id < 0) throw new IllegalStateException();
        if (id == 0) insert();
        else update();
    }

    private void prepare() {

    }

    public int getId() {
        return id;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public Double getMaxStock() {
        return maxStock;
    }

    public Double getMinStock() {
        return minStock;
    }

    public void setMaxStock(Double maxStock) {
        this.maxStock = maxStock;
    }

    public void setMinStock(Double minStock) {
        this.minStock = minStock;
    }
}
