package app.stock;

import app.ui2.SqlUtils;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the SQL that reads stock. The stored stock of a combination (article, warehouse, size,
 * colour) is its last snapshot in the stock table (the stock before the snapshot's date) plus the
 * movements from that date on: the lines of stock documents (x2011997, signed quantities: purchases
 * in, regularisations as differences, ...; a transfer's lines also go out of its almacen_origen)
 * and, going out, the lines of sales tickets (p2011997).
 * A combination without a snapshot adds up all its movements. The sales point is that of each
 * line's warehouse.
 */
public class StockQueries {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Accumulated stock of each combination of the sales point before date ("" for now), with the
     * columns id_articulo, id_puntoventa, id_almacen, caracteristica1, caracteristica2, fecha (the
     * date asked, or now) and acomulado. Without byCharacteristics sizes and colours are added
     * together (both 0); with onlyNonZero combinations whose stock is 0 are left out.
     */
    public static String buildAccumulatedStockQuery(Connection con, int salesPoint, boolean byCharacteristics, boolean onlyNonZero, String date) {
        String bound = date == null ? "" : date.trim();
        String c1 = byCharacteristics ? "acc.caracteristica1" : "0";
        String c2 = byCharacteristics ? "acc.caracteristica2" : "0";
        return "SELECT acc.id_articulo AS id_articulo, " + salesPoint + " AS id_puntoventa, acc.id_almacen AS id_almacen, \n"
                + c1 + " AS caracteristica1, " + c2 + " AS caracteristica2, \n"
                + (bound.isEmpty() ? "NOW()" : SqlUtils.quoteString(bound)) + " AS fecha, SUM(acc.stock) AS acomulado \n"
                + "FROM ( \n" + accumulated(salesPoint, -1, bound) + ") acc \n"
                + "GROUP BY acc.id_articulo, acc.id_almacen" + (byCharacteristics ? ", " + c1 + ", " + c2 : "") + " \n"
                + (onlyNonZero ? "HAVING SUM(acc.stock) <> 0 \n" : "");
    }

    /**
     * Stock of the articles of a sales point at the end of date (null for now), one row per article,
     * warehouse and size/colour as asked, with the columns id_articulo, nombre_articulo,
     * id_almacen, nombre_almacen, caracteristica1, nombre_talla, caracteristica2, nombre_color,
     * stock, stock_minimo (null when the article has none), precio_medio_stock,
     * precio_ultima_compra_stock and precio_ficha_stock. Filters of -1 (0 for ids, null or "" for
     * text) are off.
     *
     * @param articleIds           a comma-separated list of article ids
     * @param name                 part of the article's name
     * @param supplierRef          part of the article's supplier reference
     * @param barcode              the article's reference or one of its barcodes
     * @param byWarehouse          rows per warehouse (else one warehouse, -1, per article)
     * @param onlyBelowMinimum     only rows whose stock is below the minimum stock
     * @param onlyWithMovements    only articles that have stock or movements (else every article)
     * @param onlyNonZero          only rows whose stock is not 0
     * @param totalWarehouses      the warehouses of an article added together
     * @param totalCharacteristics sizes and colours added together (both 0)
     * @param excludeDeleted       articles marked deleted left out
     * @param averagePrice         precio_medio_stock: the average purchase cost (else null)
     * @param averageSkipZero      purchases at cost 0 left out of the average
     * @param averageValued        precio_medio_stock is the cost times the stock
     * @param lastPurchasePrice    precio_ultima_compra_stock: the cost of the last purchase (else null)
     * @param lastSkipZero         purchases at cost 0 left out of the last one
     * @param lastValued           precio_ultima_compra_stock is the cost times the stock
     * @param cardPrice            precio_ficha_stock: the article's own cost times the stock (else null)
     * @param orderBy              ORDER BY list over the result columns, or null
     */
    public static String buildStockQuery(Connection con, Date date, int salesPoint, int warehouseId, int familyId, int articleId,
                                         String articleIds, int characteristic1, int characteristic2, String name, String supplierRef,
                                         String barcode, boolean byWarehouse, boolean onlyBelowMinimum, boolean onlyWithMovements,
                                         boolean onlyNonZero, boolean totalWarehouses, boolean totalCharacteristics, boolean excludeDeleted,
                                         boolean averagePrice, boolean averageSkipZero, boolean averageValued,
                                         boolean lastPurchasePrice, boolean lastSkipZero, boolean lastValued,
                                         boolean cardPrice, String orderBy) {
        String bound = "";
        if (date != null) {
            Calendar end = Calendar.getInstance();
            end.setTime(date);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
            end.add(Calendar.DAY_OF_MONTH, 1);
            bound = new SimpleDateFormat(DATE_TIME, Locale.US).format(end.getTime());
        }
        boolean perWarehouse = byWarehouse && !totalWarehouses;
        String wh = perWarehouse ? "a.id_almacen" : "-1";
        String c1 = totalCharacteristics ? "0" : "a.caracteristica1";
        String c2 = totalCharacteristics ? "0" : "a.caracteristica2";
        String minimum = perWarehouse
                ? "COALESCE((SELECT MAX(aa.stock_minimo) FROM articulo_almacen aa WHERE aa.id_articulo = at.ID AND aa.id_almacen = a.id_almacen), CAST(NULLIF(TRIM(at.minimo), '') AS DECIMAL(15,3)))"
                : "CAST(NULLIF(TRIM(at.minimo), '') AS DECIMAL(15,3))";
        String purchases = "FROM x2011997 px JOIN x1011997 ph ON (ph.ID = px.IDCAB) JOIN almacenes palm ON (palm.id = px.ID_ALMACEN) "
                + "WHERE ph.STOCKINI = 0 AND px.CODART = CAST(at.ID AS CHAR) AND palm.id_puntoventa = " + salesPoint
                + (bound.isEmpty() ? "" : " AND ph.FECHA_FAC < " + SqlUtils.quoteString(bound));
        String average = "(SELECT SUM(px.CANTIDAD * px.COSTE) / NULLIF(SUM(px.CANTIDAD), 0) " + purchases
                + (averageSkipZero ? " AND px.COSTE <> 0" : "") + ")";
        String last = "(SELECT px.COSTE " + purchases + (lastSkipZero ? " AND px.COSTE <> 0" : "")
                + " ORDER BY ph.FECHA_FAC DESC, px.ID DESC LIMIT 1)";
        String stock = "COALESCE(SUM(a.stock), 0)";

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ( \n")
                .append("SELECT at.ID AS id_articulo, at.DESCRIPCIO AS nombre_articulo, \n")
                .append("COALESCE(").append(wh).append(", -1) AS id_almacen, MAX(").append(perWarehouse ? "alm.nombre" : "NULL").append(") AS nombre_almacen, \n")
                .append("COALESCE(").append(c1).append(", 0) AS caracteristica1, MAX(").append(totalCharacteristics ? "NULL" : "tl.NOMBRE").append(") AS nombre_talla, \n")
                .append("COALESCE(").append(c2).append(", 0) AS caracteristica2, MAX(").append(totalCharacteristics ? "NULL" : "cl.NOMBRE").append(") AS nombre_color, \n")
                .append(stock).append(" AS stock, \n")
                .append(minimum).append(" AS stock_minimo, \n")
                .append(averagePrice ? average + (averageValued ? " * " + stock : "") : "NULL").append(" AS precio_medio_stock, \n")
                .append(lastPurchasePrice ? last + (lastValued ? " * " + stock : "") : "NULL").append(" AS precio_ultima_compra_stock, \n")
                .append(cardPrice ? "at.COSTE * " + stock : "NULL").append(" AS precio_ficha_stock \n")
                .append("FROM at011997 at \n")
                .append(onlyWithMovements ? "JOIN" : "LEFT JOIN").append(" ( \n")
                .append(accumulated(salesPoint, warehouseId, bound))
                .append(") a ON (a.id_articulo = at.ID");
        if (characteristic1 >= 0) sql.append(" AND a.caracteristica1 = ").append(characteristic1);
        if (characteristic2 >= 0) sql.append(" AND a.caracteristica2 = ").append(characteristic2);
        sql.append(") \n")
                .append("LEFT JOIN almacenes alm ON (alm.id = a.id_almacen) \n")
                .append("LEFT JOIN tallas tl ON (tl.ID = a.caracteristica1) \n")
                .append("LEFT JOIN colores cl ON (cl.ID = a.caracteristica2) \n")
                .append("WHERE 1=1 \n");
        if (excludeDeleted) sql.append("AND COALESCE(at.BORRADO, '') NOT IN ('1', 'S') \n");
        if (familyId > 0) sql.append("AND at.FAMILIA = ").append(familyId).append(" \n");
        if (articleId > 0) sql.append("AND at.ID = ").append(articleId).append(" \n");
        if (articleIds != null && articleIds.trim().matches("[0-9]+(\\s*,\\s*[0-9]+)*")) {
            sql.append("AND at.ID IN (").append(articleIds.trim()).append(") \n");
        }
        if (name != null && !name.trim().isEmpty()) {
            sql.append("AND at.DESCRIPCIO LIKE ").append(SqlUtils.quoteString("%" + name.trim() + "%")).append(" \n");
        }
        if (supplierRef != null && !supplierRef.trim().isEmpty()) {
            sql.append("AND at.REFPROV LIKE ").append(SqlUtils.quoteString("%" + supplierRef.trim() + "%")).append(" \n");
        }
        if (barcode != null && !barcode.trim().isEmpty()) {
            String code = SqlUtils.quoteString(barcode.trim());
            sql.append("AND (at.REFERENCIA = ").append(code)
                    .append(" OR EXISTS (SELECT 1 FROM art_barras ab WHERE ab.ID_ART = at.ID AND ab.CODBARRAS = ").append(code).append(")) \n");
        }
        // Constants stay out of GROUP BY, where a number would name a column by position.
        sql.append("GROUP BY at.ID").append(perWarehouse ? ", a.id_almacen" : "")
                .append(totalCharacteristics ? "" : ", a.caracteristica1, a.caracteristica2").append(" \n")
                .append(") s \n")
                .append("WHERE 1=1 \n");
        if (onlyBelowMinimum) sql.append("AND s.stock_minimo IS NOT NULL AND s.stock < s.stock_minimo \n");
        if (onlyNonZero) sql.append("AND s.stock <> 0 \n");
        if (orderBy != null && !orderBy.trim().isEmpty()) sql.append("ORDER BY ").append(orderBy).append(" \n");
        return sql.toString();
    }

    /**
     * Rows (id_articulo, id_almacen, caracteristica1, caracteristica2, stock) whose sum per
     * combination is its stock before bound ("" for no limit): the last snapshot not after bound,
     * and the movements before bound from the snapshot's date on.
     */
    private static String accumulated(int salesPoint, int warehouseId, String bound) {
        String snapshotBound = bound.isEmpty() ? "" : " AND st2.fecha <= " + SqlUtils.quoteString(bound);
        String movementBound = bound.isEmpty() ? "" : " AND mv.fecha < " + SqlUtils.quoteString(bound);
        String warehouse = warehouseId > 0 ? " AND alm2.id = " + warehouseId : "";
        String snapshots = "SELECT st2.id_articulo, st2.id_almacen, COALESCE(st2.caracteristica1, 0) AS caracteristica1, "
                + "COALESCE(st2.caracteristica2, 0) AS caracteristica2, MAX(st2.fecha) AS fecha "
                + "FROM stock st2 JOIN almacenes alm2 ON (alm2.id = st2.id_almacen) "
                + "WHERE alm2.id_puntoventa = " + salesPoint + warehouse + snapshotBound + " "
                + "GROUP BY st2.id_articulo, st2.id_almacen, COALESCE(st2.caracteristica1, 0), COALESCE(st2.caracteristica2, 0)";
        return "SELECT st.id_articulo, st.id_almacen, ls.caracteristica1, ls.caracteristica2, st.stock \n"
                + "FROM stock st JOIN (" + snapshots + ") ls ON (ls.id_articulo = st.id_articulo AND ls.id_almacen = st.id_almacen "
                + "AND ls.caracteristica1 = COALESCE(st.caracteristica1, 0) AND ls.caracteristica2 = COALESCE(st.caracteristica2, 0) AND ls.fecha = st.fecha) \n"
                + "UNION ALL \n"
                + "SELECT mv.id_articulo, mv.id_almacen, mv.caracteristica1, mv.caracteristica2, mv.cantidad \n"
                + "FROM ( \n"
                + "SELECT CAST(x2.CODART AS SIGNED) AS id_articulo, x2.ID_ALMACEN AS id_almacen, COALESCE(x2.id_talla, 0) AS caracteristica1, "
                + "COALESCE(x2.id_color, 0) AS caracteristica2, x2.CANTIDAD AS cantidad, x1.FECHA_FAC AS fecha \n"
                + "FROM x2011997 x2 JOIN x1011997 x1 ON (x1.ID = x2.IDCAB) JOIN almacenes alm2 ON (alm2.id = x2.ID_ALMACEN) \n"
                + "WHERE alm2.id_puntoventa = " + salesPoint + warehouse + " AND x2.CODART NOT IN ('', '0', '-1') \n"
                + "UNION ALL \n"
                + "SELECT CAST(x2.CODART AS SIGNED), x1.ALMACEN_ORIGEN, COALESCE(x2.id_talla, 0), COALESCE(x2.id_color, 0), -x2.CANTIDAD, x1.FECHA_FAC \n"
                + "FROM x2011997 x2 JOIN x1011997 x1 ON (x1.ID = x2.IDCAB) JOIN almacenes alm2 ON (alm2.id = x1.ALMACEN_ORIGEN) \n"
                + "WHERE alm2.id_puntoventa = " + salesPoint + warehouse + " AND x2.CODART NOT IN ('', '0', '-1') \n"
                + "UNION ALL \n"
                + "SELECT CAST(p2.CODART AS SIGNED), p2.ID_ALMACEN, COALESCE(p2.ID_TALLA, 0), COALESCE(p2.ID_COLOR, 0), -p2.CANTIDAD, "
                + "COALESCE(p1.FECHA_FAC, p2.FECHA_MOD) \n"
                + "FROM p2011997 p2 JOIN p1011997 p1 ON (p1.N_PARTE = p2.N_PARTE) JOIN almacenes alm2 ON (alm2.id = p2.ID_ALMACEN) \n"
                + "WHERE alm2.id_puntoventa = " + salesPoint + warehouse + " AND p2.CODART NOT IN ('', '0', '-1') "
                + "AND COALESCE(p2.BORRADO, '') NOT IN ('1', 'S') AND COALESCE(p1.BORRADO, '') NOT IN ('1', 'S') \n"
                + ") mv \n"
                + "LEFT JOIN (" + snapshots + ") ls ON (ls.id_articulo = mv.id_articulo AND ls.id_almacen = mv.id_almacen "
                + "AND ls.caracteristica1 = mv.caracteristica1 AND ls.caracteristica2 = mv.caracteristica2) \n"
                + "WHERE (ls.fecha IS NULL OR mv.fecha >= ls.fecha)" + movementBound + " \n";
    }
}
