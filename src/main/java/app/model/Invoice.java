/*
 * Loads and stores invoice rows of one database table as Invoice objects. The static finders lead
 * into query, which builds a select over columnNames, binds any string values and passes the
 * statement to readAll, which maps each row through fromResultSet. Instances change through
 * setters or recalculateTotals and are written back by save, which inserts when id is 0 and
 * updates otherwise. After an insert, the generated key is copied into id. Both write paths bind
 * parameters by position in columnNames order, so that array and the numbered setXxx calls must
 * stay aligned.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Invoice {
    private static String tableName = "x1011997";
    /**
     * Order matters here. Index 0 must be the key column, because insert and update skip it and
     * bind columns 1 to 14 as parameters 1 to 14. Update then binds the id last, as parameter 15.
     */
    private static String[] columnNames = new String[]{
        "id",
        "n_factura",
        "codpro",
        "fecha_fac",
        "total",
        "enlazado",
        "lineas",
        "fecha_con",
        "stockini",
        "puntoventa",
        "puntoventa2",
        "id_puesto",
        "observaci",
        "almacen",
        "almacen_origen"
    };

    private int id;
    private String invoiceNumber;
    private int productCode;
    private Date invoiceDate;
    private double total;
    private boolean linked;
    private int lineCount;
    private Date accountingDate;
    private StockMovementType stockType;
    private int salePoint;
    private int salePoint2;
    private int workstationId;
    private String notes;
    private int warehouse;
    private int originWarehouse;

    /**
     * Builds "select `id`,`n_factura`,... from `table` where <condition>", plus an optional order
     * by and limit. valuesSet is bound as strings to parameters 1, 2, 3 in iteration order, so
     * condition needs one ? per value. For example, condition "n_factura = ?" with values ["A7"]
     * and limit 1 returns at most one invoice. Pass "1=1" to read every row.
     */
    public static List<Invoice> query(String condition, Iterable<String> valuesSet, String order, Integer limit) throws SQLException {
        String sql = "select ";
        for (int i = 0; i < columnNames.length; i++) {
            if (i > 0) {
                sql += ",";
            }
            sql += "`";
            sql += columnNames[i].replaceAll("`", "``");
            sql += "`";
        }
        sql += " from `";
        sql += tableName;
        sql += "` where ";
        sql += condition;
        if (order != null) {
            sql += " order by ";
            sql += order;
        }
        if (limit != null) {
            sql += " limit ";
            sql += limit;
        }
        final PreparedStatement ps = pendientes.db.prepare(sql);
        if (valuesSet != null) {
            int pos = 1;
            for (String value : valuesSet) {
                ps.setString(pos, value);
                pos++;
            }
        }
        List<Invoice> results = readAll(ps);
        // readAll closes only the result set, so the statement is closed here.
        ps.close();
        return results;
    }

    public static Invoice findById(int id) throws SQLException {
        // The id is an int, so it goes into the condition as text. The first matching row is
        // returned, or null when none matches.
        List<Invoice> li = findWhere("id = " + Integer.toString(id));
        return li.size() > 0 ? li.get(0) : null;
    }

    /**
     * Executes the statement and maps every row in order. An empty result gives an empty list, not
     * null. The caller owns ps and closes it.
     */
    public static List<Invoice> readAll(PreparedStatement ps) throws SQLException {
        List<Invoice> out;
        out = new ArrayList<Invoice>();
        ResultSet rs;
        rs = ps.executeQuery();
        while (rs.next()) {

            Invoice doc = fromResultSet(rs);
            out.add(doc);
        }
        rs.close();
        return out;
    }

    public static Invoice fromResultSet(ResultSet rs) throws SQLException {
        Invoice out = new Invoice();
        out.id = rs.getInt("id");
        out.invoiceNumber = rs.getString("n_factura");
        out.productCode = rs.getInt("codpro");
        out.invoiceDate = rs.getTimestamp("fecha_fac");
        out.total = rs.getDouble("total");
        // Only "S" or "s" counts as linked, and any other stored value reads as false. This
        // matches the "S"/"N" that insert and update write.
        out.linked = rs.getString("enlazado").equalsIgnoreCase("S");
        out.lineCount = rs.getInt("lineas");
        out.accountingDate = rs.getTimestamp("fecha_con");
        // A code not defined in StockMovementType leaves stockType null. The next save then fails,
        // because insert and update call getCode on it.
        out.stockType = StockMovementType.fromCode(rs.getInt("stockini"));
        out.salePoint = rs.getInt("puntoventa");
        out.salePoint2 = rs.getInt("puntoventa2");
        out.workstationId = rs.getInt("id_puesto");
        out.notes = rs.getString("observaci");
        out.warehouse = rs.getInt("almacen");
        out.originWarehouse = rs.getInt("almacen_origen");

        return out;
    }

    /**
     * Skips columnNames[0] so the database assigns the key, which leaves 14 columns and 14
     * placeholders. The setXxx indexes below follow that same order.
     */
    private void insert() throws SQLException {
        String sql = "INSERT INTO `";
        sql += tableName;
        sql += "` (";
        for (int i = 1; i < columnNames.length; i++) {
            if (i > 1) {
                sql += ",";
            }
            sql += "`";
            sql += columnNames[i].replaceAll("`", "``");
            sql += "`";
        }
        sql += ") values (";
        for (int i = 1; i < columnNames.length; i++) {
            if (i > 1) {
                sql += ",";
            }
            sql += "?";
        }
        sql += ")";
        final PreparedStatement ps = pendientes.db.prepare(sql);
        ps.setString(1, invoiceNumber);
        ps.setInt(2, productCode);
        // The Date is converted to a Timestamp so the time of day is kept. A null date is stored
        // as SQL NULL.
        ps.setTimestamp(3, invoiceDate != null ? new java.sql.Timestamp(invoiceDate.getTime()) : null);
        ps.setDouble(4, total);
        ps.setString(5, linked ? "S" : "N");
        ps.setInt(6, lineCount);
        ps.setTimestamp(7, accountingDate != null ? new java.sql.Timestamp(accountingDate.getTime()) : null);
        ps.setInt(8, stockType.getCode());
        ps.setInt(9, salePoint);
        ps.setInt(10, salePoint2);
        ps.setInt(11, workstationId);
        ps.setString(12, notes);
        ps.setInt(13, warehouse);
        ps.setInt(14, originWarehouse);

        ps.execute();
        ps.close();

        // LAST_INSERT_ID returns the key generated by the latest insert on the connection, so it
        // runs right after the insert above for id to name this row.
        final PreparedStatement ps2 = pendientes.db.prepare("SELECT LAST_INSERT_ID()");
        final ResultSet resultSet = ps2.executeQuery();
        resultSet.next();
        id = resultSet.getInt(1);
        resultSet.close();
        ps2.close();
    }

    /**
     * Writes every non-key column from the current fields, changed or not. The row is matched by
     * id, bound as parameter 15 after the 14 SET placeholders.
     */
    private void update() throws SQLException {
        String sql = "UPDATE `";
        sql += tableName;
        sql += "` SET ";
        for (int i = 1; i < columnNames.length; i++) {
            if (i > 1) {
                sql += ",";
            }
            sql += "`";
            sql += columnNames[i].replaceAll("`", "``");
            sql += "` = ?";
        }
        sql += " WHERE `";
        sql += columnNames[0].replaceAll("`", "``");
        sql += "` = ?";
        final PreparedStatement ps = pendientes.db.prepare(sql);
        ps.setString(1, invoiceNumber);
        ps.setInt(2, productCode);
        ps.setTimestamp(3, invoiceDate != null ? new java.sql.Timestamp(invoiceDate.getTime()) : null);
        ps.setDouble(4, total);
        ps.setString(5, linked ? "S" : "N");
        ps.setInt(6, lineCount);
        ps.setTimestamp(7, accountingDate != null ? new java.sql.Timestamp(accountingDate.getTime()) : null);
        ps.setInt(8, stockType.getCode());
        ps.setInt(9, salePoint);
        ps.setInt(10, salePoint2);
        ps.setInt(11, workstationId);
        ps.setString(12, notes);

        ps.setInt(13, warehouse);
        ps.setInt(14, originWarehouse);
        ps.setInt(15, id);
        ps.execute();
        ps.close();
    }

    public void delete() throws SQLException {
        // An unsaved invoice has no row, so nothing is deleted.
        if (id <= 0) {
            return;
        }
        final PreparedStatement ps = pendientes.db.prepare("DELETE FROM `" + tableName + "` WHERE `" + columnNames[0] + "` = ?");
        ps.setInt(1, id);
        ps.execute();
        ps.close();
        // Resetting id to 0 makes a later save insert a fresh row instead of updating the deleted
        // one.
        id = 0;
    }

    /**
     * Sets lineCount to the number of lines and total to the sum of line amounts, adding a line's
     * VAT only when its amount excludes VAT. Example: a 10.00 line with VAT included and a 20.00
     * line with 4.20 VAT excluded give lineCount 2 and total 34.20. An empty list gives 0 and 0.
     * Nothing is stored until save.
     */
    public void recalculateTotals(List<DocumentLine> lines) {
        lineCount = 0;
        total = 0;

        for(DocumentLine dl : lines) {
            lineCount++;
            total += dl.getAmount();
            if(dl.isVatIncluded() == false) {
                total += dl.getVatAmount();
            }
        }

    }

    /**
     * id 0 means the invoice was never stored, so it is inserted. A positive id updates that row,
     * and a negative id throws IllegalStateException.
     */
    public void save() throws SQLException {
        validate();
        if (id < 0) {
            throw new IllegalStateException();
        }
        if (id == 0) {
            insert();
        } else {
            update();
        }
    }

    public static List<Invoice> findWhere(String sqlCond) throws SQLException {
        return findWhere(sqlCond, null);
    }

    private void validate() {

    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setStockType(StockMovementType stockType) {
        this.stockType = stockType;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }


    public boolean isLinked() {
        return linked;
    }

    public int getId() {
        return id;
    }

    public static List<Invoice> findWhere(String sqlCond, Iterable<String> values) throws SQLException {
        return query(sqlCond, values, null, null);
    }

    public int getWarehouse() {
        return warehouse;
    }

    public int getOriginWarehouse() {
        return originWarehouse;
    }

    public int getProductCode() {
        return productCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getNotes() {
        return notes;
    }

    public double getTotal() {
        return total;
    }

    public void setInvoiceDate(Date date) {
        this.invoiceDate = date;
    }

    public void setLinked(boolean b) {
        this.linked = b;
    }

    /**
     * Returns this so the warehouse setters can be chained.
     */
    public Invoice setWarehouse(int warehouse) {
        this.warehouse = warehouse;
        return this;
    }

    public Invoice setOriginWarehouse(int originWarehouse) {
        this.originWarehouse = originWarehouse;
        return this;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setWorkstationId(int workstationId) {
        this.workstationId = workstationId;
    }

    public void setSalePoint(int salePoint) {
        this.salePoint = salePoint;
    }

    public Invoice setSalePoint2(int salePoint2) {
        this.salePoint2 = salePoint2;
        return this;
    }
}
