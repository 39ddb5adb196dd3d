/*
 * Rebuilds and resets stored stock for one sales point from document lines. recalculateStock
 * clears the point's stock and movimientos_stock rows, then walks the x2011997 lines whose
 * x1011997 header has stockini = 2, one date at a time in ascending order. For each date it writes
 * an accumulated stock snapshot and rewrites each line's cantidad3 and cantidad from the last
 * known stock. resetStockToZero runs that recalculation, saves a regularization Invoice whose
 * lines cancel each non-zero stock reported by getStock, and ends with rebuildStock.
 */
package app.migration;

import app.model.AppParamDefinitions;
import app.model.DocumentLine;
import app.model.Invoice;
import app.model.StockMovementType;
import app.model.TableCode;

import app.bd.ResultSetUtils;

import app.db.MySqlUtil;

import app.stock.StockQueries;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Holds only static methods and no state; every method works on the shared Database connection.
 */
public class StockReset {
    
    /**
     * Deletes only the point's movimientos_stock rows, then inserts into stock one row per result
     * of buildAccumulatedStockQuery called with an empty date, storing its acomulado column as
     * stock. Does nothing when calculateStockOnSale is off, so resetStockToZero then leaves stock
     * as recalculateStock wrote it.
     */
    public static void rebuildStock(int salesPoint) throws SQLException {
        if (!AppParamDefinitions.calculateStockOnSale.isEnabled()) return;
        
        execute("DELETE FROM movimientos_stock WHERE id_puntoventa = " + salesPoint);
        
        String query = "INSERT INTO stock \n"
                + "(id_articulo, id_puntoventa, id_almacen, caracteristica1, caracteristica2, fecha, stock) \n"
                + "SELECT \n"
                + "id_articulo, id_puntoventa, id_almacen, caracteristica1, caracteristica2, fecha, acomulado \n"
                + "FROM \n( \n" 
                + StockQueries.buildAccumulatedStockQuery(Database.getConnection(), salesPoint, true, false, "") 
                + ") d \n";
        execute(query);
    }
    
    /**
     * Lists each distinct article, warehouse, size and colour combination found in p2011997,
     * x2011997, stock or movimientos_stock, with both characteristics defaulting to 0. UNION
     * removes duplicates across the four sources. Passing -1 for any id turns its filter into -1 =
     * -1, which disables it.
     */
    private static ResultSet queryStockRows(int salesPoint, int warehouseId, int articleId) throws SQLException {
        Statement st = Database.newStatement();
        
        String query = "SELECT derived.* FROM ( \n"
                        + "SELECT p2.codart AS idArticulo, alm.id_puntoventa AS idPuntoventa, p2.id_almacen AS idAlmacen, COALESCE(p2.id_talla, 0) AS caracteristica1, COALESCE(p2.id_color, 0) AS caracteristica2 FROM p2011997 p2 LEFT JOIN almacenes alm ON (alm.id = id_almacen) WHERE 1=1 AND ((:idPuntoventa = -1) OR (alm.id_puntoventa = :idPuntoventa)) AND ((:idArticulo = -1) OR (p2.codart = :idArticuloStr)) AND ((:idAlmacen = -1) OR (alm.id = :idAlmacen)) UNION \n"
                        + "SELECT x2.codart AS idArticulo, alm.id_puntoventa AS idPuntoventa, x2.id_almacen AS idAlmacen, COALESCE(x2.id_talla, 0) AS caracteristica1, COALESCE(x2.id_color, 0) AS caracteristica2 FROM x2011997 x2 LEFT JOIN almacenes alm ON (alm.id = id_almacen) WHERE 1=1 AND ((:idPuntoventa = -1) OR (alm.id_puntoventa = :idPuntoventa)) AND ((:idArticulo = -1) OR (x2.codart = :idArticuloStr)) AND ((:idAlmacen = -1) OR (alm.id = :idAlmacen)) UNION \n"
                        + "SELECT id_articulo AS idArticulo, alm.id_puntoventa AS idPuntoventa, id_almacen AS idAlmacen, COALESCE(caracteristica1, 0), COALESCE(caracteristica2, 0) FROM stock LEFT JOIN almacenes alm ON (alm.id = id_almacen) WHERE 1=1 AND ((:idPuntoventa = -1) OR (alm.id_puntoventa = :idPuntoventa)) AND ((:idArticulo = -1) OR (id_articulo = :idArticulo)) AND ((:idAlmacen = -1) OR (alm.id = :idAlmacen)) UNION \n"
                        + "SELECT id_articulo AS idArticulo, alm.id_puntoventa AS idPuntoventa, id_almacen AS idAlmacen, COALESCE(caracteristica1, 0), COALESCE(caracteristica2, 0) FROM movimientos_stock LEFT JOIN almacenes alm ON (alm.id = id_almacen) WHERE 1=1 AND ((:idPuntoventa = -1) OR (alm.id_puntoventa = :idPuntoventa)) AND ((:idArticulo = -1) OR (id_articulo = :idArticulo)) AND ((:idAlmacen = -1) OR (alm.id = :idAlmacen)) \n"
                        + ") derived";
        query = query.replaceAll(":idPuntoventa", ("" + salesPoint));
        query = query.replaceAll(":idAlmacen", ("" + warehouseId));
        // :idArticuloStr must be replaced before :idArticulo, because the shorter placeholder is a
        // prefix of the longer one and would leave a trailing Str. For article 42, codart is
        // compared with the quoted string 42 and id_articulo with the number 42. The placeholders
        // hold no regex metacharacters, so replaceAll matches them literally.
        query = query.replaceAll(":idArticuloStr", SqlUtils.quoteString("" + articleId));
        query = query.replaceAll(":idArticulo", ("" + articleId));
        
        ResultSet rs = st.executeQuery(query);
        // The Statement closes when the returned ResultSet is closed, so the caller owns the
        // result and must close it, as resetStockToZero does.
        st.closeOnCompletion();
        
        return rs;
    }
    
    /**
     * Returns the stock column of the first row from StockQueries.buildStockQuery for one article,
     * warehouse and size/colour pair. It returns 0.0 when calculateStockOnSale is off or when the
     * query yields no rows.
     */
    public static double getStock(int salesPoint, int warehouseId, int articleId,
                            int characteristic1, int characteristic2) throws SQLException {
        
        if (!AppParamDefinitions.calculateStockOnSale.isEnabled()) {
            return 0.0;
        }
        
        Connection con;
        ResultSet rs = (con = Database.getConnection()).createStatement().executeQuery(
            StockQueries.buildStockQuery(
                con,
                null,
                salesPoint,
                warehouseId,
                -1,
                articleId,
                null,
                characteristic1,
                characteristic2,
                null,
                null,
                null,
                true,
                false,
                false,
                false,
                true,
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null
            )
        );
        // Only the first row is read. Any further rows the query returns are ignored.
        if (!rs.first()) {
            return 0.0;
        } else {
            return rs.getDouble("stock");
        }
    }

    
    /**
     * Recomputes the stockini = 2 document lines of one sales point date by date. Every pass first
     * inserts a stock snapshot and then adjusts that date's lines against the latest stock rows,
     * so later dates see the snapshot of earlier ones.
     */
    public static void recalculateStock(int salesPoint) throws SQLException {
        Statement st = Database.getConnection().createStatement();
        String query, articleIds, query2;
        ResultSet rsArticles, rsStock, rsDocs;
        // Acts as a cursor over document dates. Each pass looks for the first date strictly after
        // it, and an empty value marks that no further date exists.
        String date = "";
        int articleId = -1, warehouseId = -1;
        int characteristic1 = -1, characteristic2 = -1;
        double oldStock = 0;
        
        // Borrar el stock de este punto de venta
        execute("DELETE FROM stock WHERE id_puntoventa = " + salesPoint);
        
        // Borrar los movimientos de stock de este punto de venta
        execute("DELETE FROM movimientos_stock WHERE id_puntoventa = " + salesPoint);
        try {
            // The loop ends only through the break after the snapshot insert.
            while (true) {
                
                // Obtener primera fecha de vuelta a cero
                query = "SELECT \n"
                        + "CAST(x1.fecha_fac AS CHAR) AS fecha_fac \n"
                        + "FROM x2011997 x2 \n"
                        + "JOIN x1011997 x1 ON (x2.idcab = x1.id) \n"
                        + "JOIN almacenes alm ON (alm.id = x2.id_almacen) \n"
                        + "WHERE alm.id_puntoventa = " + salesPoint + " \n"
                        + "AND x1.stockini = 2 \n"
                        + "AND x1.fecha_fac > '" + date + "' \n"
                        + "ORDER BY fecha_fac \n"
                        + "LIMIT 1 \n";
                rsDocs = st.executeQuery(query);
                rsDocs.first();
                // When no later date exists, date becomes empty, which leads to the final pass.
                if (!ResultSetUtils.isEmpty(rsDocs)) {
                    date = rsDocs.getString("fecha_fac");
                } else {
                    date = "";
                }
                rsDocs.close();

                // Generar stock anterior para esa fecha
                query = "INSERT INTO stock \n"
                        + "(id_articulo, id_puntoventa, id_almacen, caracteristica1, caracteristica2, fecha, stock) \n"
                        + "SELECT \n"
                        + "id_articulo, id_puntoventa, id_almacen, caracteristica1, caracteristica2, fecha, acomulado \n"
                        + "FROM \n( \n" + StockQueries.buildAccumulatedStockQuery(Database.getConnection(), salesPoint, true, false, date) + ") d \n";
                // The insert runs before the break, so the last pass, with an empty date, still
                // writes a snapshot.
                execute(query);

                if (date.equals("")) break;

                // Seleccionar los documentos
                query = "SELECT x2.id, x2.idcab, x2.id_almacen, CAST(x2.codart AS UNSIGNED) AS id_articulo, COALESCE(x2.id_talla, 0) AS caracteristica1, COALESCE(x2.id_color, 0) AS caracteristica2, x2.cantidad, x2.cantidad2, x2.cantidad3 \n"
                        + "FROM x2011997 x2 \n"
                        + "JOIN x1011997 x1 ON (x1.id = x2.idcab) \n"
                        + "JOIN almacenes alm ON (alm.id = x2.id_almacen) \n"
                        + "WHERE  \n"
                        + "alm.id_puntoventa = " + salesPoint + " \n"
                        + "AND x1.stockini = 2 \n"
                        + "AND x1.fecha_fac = '" + date + "' \n"
                        + "AND x2.codart <> '0' \n"
                        + "AND x2.codart <> '-1' \n"
                        + "AND x2.codart <> '' \n"
                        + "ORDER BY CAST(x2.codart AS UNSIGNED), x2.id_almacen, COALESCE(x2.id_talla, 0), COALESCE(x2.id_color, 0), idcab, id \n";
                rsArticles = st.executeQuery(query);
                rsArticles.first();

                // A date with no usable lines still advances, because the next query asks for
                // dates after the one just stored in date.
                if (ResultSetUtils.isEmpty(rsArticles)) continue;

                articleIds = "";
                int articleId2 = -1;
                
                // The lines are sorted by article, so a repeated id is always adjacent and
                // comparing with the previous id is enough to deduplicate. For example, 12, 12, 15
                // gives "12,15".
                while (!ResultSetUtils.isEmpty(rsArticles)) {
                    if (rsArticles.getInt("id_articulo") == articleId2) {
                        rsArticles.next();
                        continue;
                    }
                    articleId2 = rsArticles.getInt("id_articulo");
                    if (!articleIds.equals("")) articleIds += ",";
                    articleIds += articleId2;
                    // Past 1000 characters the list is dropped, and the stock query then covers
                    // every article of the point instead of using an IN filter.
                    if (articleIds.length() > 1000) {
                        articleIds = "";
                        break;
                    }
                    rsArticles.next();
                }
                
                // Obtener los stocks de los TPV y almacenes de estos articulos. Ordenado por articulo, almacen, caracteristica.
                query2 = "SELECT \n"
                        + "st.id_articulo AS id_articulo, \n"
                        + "st.id_almacen AS id_almacen, \n"
                        + "COALESCE(st.caracteristica1, 0) AS caracteristica1, \n"
                        + "COALESCE(st.caracteristica2, 0) AS caracteristica2, \n"
                        + "st.stock AS stock, \n"
                        + "st.fecha AS fecha \n"
                        + "FROM stock st \n"
                        + "JOIN ( \n" 
                        + "SELECT st2.id_almacen, st2.id_articulo, st2.caracteristica1, st2.caracteristica2, MAX(st2.fecha) AS fecha \n"
                        + "FROM stock st2 \n"
                        + "JOIN almacenes st2alm ON (st2.id_almacen = st2alm.id) \n"
                        + "WHERE 1=1 \n"
                        + "AND st2alm.id_puntoventa = " + salesPoint + " \n";

                if (!articleIds.equals("")) query2 += "AND st2.id_articulo IN (" + articleIds + ") \n";

                // The inner query finds the latest fecha for each article, warehouse and
                // characteristic group. The <=> operator lets null characteristics still match
                // their own group when joining back to stock.
                query2 += "GROUP BY st2.id_articulo, st2.id_almacen, st2.caracteristica1, st2.caracteristica2 \n"
                        + ") st2 ON (st.id_almacen = st2.id_almacen AND st.id_articulo = st2.id_articulo AND st.caracteristica1 <=> st2.caracteristica1 AND st.caracteristica2 <=> st2.caracteristica2 AND st.fecha = st2.fecha) \n"
                        + "JOIN almacenes alm ON (alm.id = st.id_almacen) \n"
                        + "WHERE 1=1 \n"
                        + "AND alm.id_puntoventa = " + salesPoint + " \n";

                if (!articleIds.equals("")) query2 += "AND st.id_articulo IN (" + articleIds + ") \n";

                query2 += "ORDER BY st.id_articulo, st.id_almacen, st.caracteristica1, st.caracteristica2 \n";
                
                // A separate Statement is needed because executing another query on st would close
                // rsArticles, which is still being read.
                rsStock = Database.getConnection().createStatement().executeQuery(query2);
                rsStock.first();

                // Bucle para los documentos de ese dia
                rsArticles.first();
                articleId = -1;
                warehouseId = -1;
                characteristic1 = -1;
                characteristic2 = -1;
                oldStock = 0;
                // Lines and stock rows are both ordered by article, warehouse, size and colour. The stock
                // cursor only moves forward, so the two orders must stay aligned.
                while (!ResultSetUtils.isEmpty(rsArticles)) {

                    // The stored stock is looked up again only when the key changes. Lines sharing
                    // a key reuse the running value from the previous line.
                    if (articleId != rsArticles.getInt("id_articulo") || warehouseId != rsArticles.getInt("id_almacen")
                            || characteristic1 != rsArticles.getInt("caracteristica1") || characteristic2 != rsArticles.getInt("caracteristica2")) {
                        articleId = rsArticles.getInt("id_articulo");
                        warehouseId = rsArticles.getInt("id_almacen");
                        characteristic1 = rsArticles.getInt("caracteristica1");
                        characteristic2 = rsArticles.getInt("caracteristica2");
                        // Obtener el stock
                        oldStock = 0;
                        // The scan only moves forward. If a key has no stock row, the cursor runs
                        // to the end, oldStock stays 0, and every later key in this pass also gets
                        // 0.
                        while (!ResultSetUtils.isEmpty(rsStock)) {
                            if (rsStock.getInt("id_articulo") == articleId
                                    && rsStock.getInt("id_almacen") == warehouseId
                                    && rsStock.getInt("caracteristica1") == characteristic1
                                    && rsStock.getInt("caracteristica2") == characteristic2) {
                                oldStock = rsStock.getDouble("stock");
                                break;
                            }
                            rsStock.next();
                        }
                    }

                    // cantidad2 is the target stock, and the line's quantity becomes the
                    // difference. With stored stock 10 and cantidad2 7, the line gets cantidad3 10
                    // and cantidad -3. A following line on the same key with cantidad2 9 gets
                    // cantidad3 7 and cantidad 2.
                    double newStock = rsArticles.getDouble("cantidad2");
                    double quantity = newStock - oldStock;

                    // A line is rewritten only when either stored value differs, so lines that are
                    // already correct cause no UPDATE.
                    if (rsArticles.getDouble("cantidad3") != oldStock || rsArticles.getDouble("cantidad") != quantity) {

                        query = "UPDATE x2011997 SET cantidad3 = " + SqlUtils.formatDouble(oldStock)
                                + ", cantidad = " + SqlUtils.formatDouble(quantity)
                                + ", id_unidad_medida = 1000, cantidad_um = " + SqlUtils.formatDouble(quantity)
                                + " WHERE id = " + rsArticles.getInt("id");
                        execute(query);
                    }
                    
                    // The next line of the same key starts from this line's target stock.
                    oldStock = newStock;
                    rsArticles.next();

                }
                rsArticles.close();
                // Closing the Statement also closes rsStock.
                rsStock.getStatement().close();

            }
        } catch (SQLException e) {
            throw e;
        }
    }
    
    /**
     * Brings every stock combination of the point to zero with one regularization document, after
     * first recomputing stock so that getStock reads corrected rows.
     */
    public static void resetStockToZero(int salesPoint) throws SQLException {
        
        // Recalcular stock correcto
        recalculateStock(salesPoint);
        
        // Crear un documento de regularizacion
        Invoice regDoc = new Invoice();
        regDoc.setProductCode(1);
        regDoc.setSalePoint(salesPoint);
        regDoc.setWorkstationId(pendientes.getWorkstationId());
        regDoc.setStockType(StockMovementType.REGULARIZACION);
        regDoc.setLinked(false);
        regDoc.setNotes("Puesta a cero de stock");
        regDoc.setInvoiceDate(new Date());
        
        // The invoice is saved before its lines so that regDoc.getId() is available for them.
        regDoc.save();
        
        // Passing -1 for both the warehouse and the article returns every combination for the
        // point.
        ResultSet rs = queryStockRows(salesPoint, -1, -1);
        
        while (rs.next()) {
            int articleId = rs.getInt("idArticulo");
            int warehouseId = rs.getInt("idAlmacen");
            int characteristic1 = ResultSetUtils.getIntValue(rs, "caracteristica1");
            int characteristic2 = ResultSetUtils.getIntValue(rs, "caracteristica2");
            // The line quantity is the negated current stock: a stock of 5 gives -5 and a stock of
            // -2 gives 2. If calculateStockOnSale is off, getStock returns 0 for every
            // combination, so no lines are written.
            double stock = -getStock(salesPoint, warehouseId, articleId, characteristic1, characteristic2);
            
            // Combinations already at zero get no line.
            if (stock == 0) continue;
            
            DocumentLine line = new DocumentLine();
            line.setDocumentId(regDoc.getId());
            line.setArticleCode(articleId);
            line.setWarehouseId(warehouseId);
            line.setSizeId(characteristic1);
            line.setColorId(characteristic2);
            line.setQuantity(stock);
            line.setDescription("Puesta a cero de stock de articulo " + articleId);
            line.setSalesPoint(salesPoint);
            line.setPosId(pendientes.getWorkstationId());
            line.setUnitId(TableCode.UNIDADES.getCode());
            // The unit quantity mirrors the quantity, and the unit is TableCode.UNIDADES.
            line.setUnitQuantity(stock);
        
            line.save();
        }
        
        // Closing the result also closes its Statement, because queryStockRows set
        // closeOnCompletion.
        rs.close();
        
        // Marcar como enlazado
        OrderLinker.markLinked(regDoc.getId());
        
        // Rehacer stock
        rebuildStock(salesPoint);
        
    }
    
    /**
     * Runs a statement that returns no rows through MySqlUtil on the shared connection.
     */
    private static void execute(String sql) throws SQLException {
        MySqlUtil.executeSql(Database.getConnection(), sql);
    }
    
}
