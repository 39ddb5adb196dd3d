/*
 * Maps rows of the y1011997 table to Order objects and writes them back. The static query method
 * builds a select over every entry of columnNames, appends the caller's where, order and limit
 * text, and binds any values as strings. readList then turns each row into an Order through
 * fromResultSet, and find, findWhere and findById are thin wrappers over query. save inserts when
 * orderId is 0, updates when it is positive, then assigns an order number if none is set. delete
 * removes rows of y2011997 whose id_pedido equals orderId before removing the order row.
 */
package app.model;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order {

    /**
     * Table and column list shared by query, insert and update. Entry 0 is the id key, which
     * insert leaves out and update uses only in its WHERE clause. Adding a column therefore needs
     * a matching bind call at the same position in both insert and update.
     */
    private static String tableName = "y1011997";
    private static String[] columnNames = new String[] {"id","puntoventa","puntoventa2","codpro","tipo_pedido","fecha_fac","serie_ped","n_pedido","observa","proveedor","almacen","almacen_origen","neto","iva","total","enlazado","lineas"};

    /**
     * An orderId of 0 means the order is not stored yet, and save uses this to choose between
     * insert and update; save refuses a negative value.
     */
    private int orderId;
    private int salesPointId;
    private int secondSalesPointId;
    private int productCode;
    private OrderType orderType;
    private Date invoiceDate;
    private String series;
    /**
     * Integer so that null can mean no number is assigned yet; fromResultSet maps SQL NULL to
     * null, and save then fills it from the series.
     */
    private Integer orderNumber;
    private String note;
    private String supplier;
    private int warehouse;
    private int originWarehouse;
    private double netAmount;
    private double taxAmount;
    private double totalAmount;
    private String linkedTo;
    /**
     * Stored as the int 1 or 0 in the lineas column; any other stored value reads back as false.
     */
    private boolean hasLines;

    /**
     * Passes no bind values, so where must contain no ? placeholders, and its text goes into the
     * SQL as given.
     */
    public static List<Order> find(String where) throws SQLException {
        return findWhere(where, null);
    }

    public static List<Order> findWhere(String where, Iterable<String> values) throws SQLException {
        return query(where,values, null, null);
    }

    /**
     * where is required and is placed after "where" unchanged; orderBy and limit are appended only
     * when non-null. Each element of values binds, always as a string, to the next ? starting at
     * index 1, so their count must match the placeholders. Example: where "serie_ped = ? and
     * n_pedido > ?" with values ["A","10"] binds "A" to 1 and "10" to 2.
     */
    public static List<Order> query(String where, Iterable<String> values, String orderBy, Integer limit) throws SQLException {

        String query = "select ";
        for(int i=0;i<columnNames.length;i++){
            if(i>0) query += ",";
            // Backticks inside a name are doubled so that each name stays one quoted identifier.
            query += "`" + columnNames[i].replaceAll("`", "``") + "`";
        }
        query += " from `" + tableName + "` where " + where;
        if(orderBy!=null){
            query += " order by " + orderBy;
        }
        if(limit!=null){
            query += " limit " + limit;
        }

        PreparedStatement statement = pendientes.db.prepareStatement(query);
        if(values!=null){
            int index = 1;
            for(String value : values){
                statement.setString(index, value);
                index++;
            }
        }
        // The statement is closed only after readList has read every row, because closing a JDBC
        // statement also closes its result set.
        List<Order> results = readList(statement);
        statement.close();
        return results;
    }

    /**
     * Returns the first match, or null when no row has this id; the int id is written straight
     * into the where text.
     */
    public static Order findById(int id) throws SQLException {
        List<Order> results = find("id = " + Integer.toString(id));
        return results.size()>0 ? results.get(0) : null;
    }

    /**
     * Executes the given statement and maps each row in result order; the caller keeps the
     * statement and must close it.
     */
    public static List<Order> readList(PreparedStatement statement) throws SQLException {
        List<Order> results = new ArrayList<Order>();
        ResultSet rs = statement.executeQuery();
        while(rs.next()){
            results.add(fromResultSet(rs));
        }
        rs.close();
        return results;
    }

    public static Order fromResultSet(ResultSet rs) throws SQLException {
        Order item = new Order();

        item.orderId = rs.getInt("id");
        item.salesPointId = rs.getInt("puntoventa");
        item.secondSalesPointId = rs.getInt("puntoventa2");
        item.productCode = rs.getInt("codpro");
        // The stored int is turned into an OrderType through OrderType.fromValue.
        item.orderType = OrderType.fromValue(rs.getInt("tipo_pedido"));
        item.invoiceDate = rs.getTimestamp("fecha_fac");
        item.series = rs.getString("serie_ped");
        // getInt returns 0 for SQL NULL, so wasNull is checked right after it to keep a missing
        // number distinct from a real 0.
        item.orderNumber = rs.getInt("n_pedido");
        if(rs.wasNull()) item.orderNumber = null;
        item.note = rs.getString("observa");
        item.supplier = rs.getString("proveedor");
        item.warehouse = rs.getInt("almacen");
        item.originWarehouse = rs.getInt("almacen_origen");
        item.netAmount = rs.getDouble("neto");
        item.taxAmount = rs.getDouble("iva");
        item.totalAmount = rs.getDouble("total");
        item.linkedTo = rs.getString("enlazado");
        item.hasLines = rs.getInt("lineas")==1;

        return item;
    }

    /**
     * Builds an INSERT that names columns 1 to 16 with one ? each, so the bind calls below must
     * follow columnNames order; id is left for the database to generate. After executing, a second
     * statement through pendientes.db reads LAST_INSERT_ID() to learn the new id, which
     * assignNextNumber needs in order to target the row.
     */
    private void insert() throws SQLException {
        String query = "INSERT INTO `" + tableName + "` (";
        for(int i=1;i<columnNames.length;i++){
            if(i>1) query += ",";
            query += "`" + columnNames[i].replaceAll("`", "``")  + "`";
        }
        query += ") values (";
        for(int i=1;i<columnNames.length;i++){
            if(i>1) query += ",";
            query += "?";
        }
        query += ")";

        int columnIndex = 1;
        PreparedStatement statement = pendientes.db.prepareStatement(query);
        statement.setInt(columnIndex, salesPointId); columnIndex++;
        statement.setInt(columnIndex, secondSalesPointId); columnIndex++;
        statement.setInt(columnIndex, productCode); columnIndex++;
        statement.setInt(columnIndex, orderType.getValue()); columnIndex++;
        // invoiceDate and orderType must both be non-null before saving, because each one is
        // dereferenced here.
        statement.setTimestamp(columnIndex, new Timestamp(invoiceDate.getTime())); columnIndex++;
        statement.setString(columnIndex, series); columnIndex++;
        // setObject lets a null orderNumber be written as SQL NULL, which setInt could not take.
        statement.setObject(columnIndex, orderNumber); columnIndex++;
        statement.setString(columnIndex, note); columnIndex++;
        statement.setString(columnIndex, supplier); columnIndex++;
        statement.setInt(columnIndex, warehouse); columnIndex++;
        statement.setInt(columnIndex, originWarehouse); columnIndex++;
        statement.setDouble(columnIndex, netAmount); columnIndex++;
        statement.setDouble(columnIndex, taxAmount); columnIndex++;
        statement.setDouble(columnIndex, totalAmount); columnIndex++;
        statement.setString(columnIndex, linkedTo); columnIndex++;
        statement.setInt(columnIndex, hasLines?1:0); columnIndex++;

        statement.execute();
        statement.close();

        statement = pendientes.db.prepareStatement("SELECT LAST_INSERT_ID()");
        ResultSet rs = statement.executeQuery();
        rs.next();
        orderId = rs.getInt(1);
        rs.close();
        statement.close();
    }

    /**
     * Uses the same column order as insert, with orderId bound last as the 17th parameter for the
     * WHERE clause.
     */
    private void update() throws SQLException {
        String query = "UPDATE `" + tableName + "` SET ";
        for(int i=1;i<columnNames.length;i++){
            if(i>1) query += ",";
            query += "`" + columnNames[i].replaceAll("`", "``")  + "` = ?";
        }
        query += " WHERE `" + columnNames[0].replaceAll("`", "``") + "` = ?";

        int columnIndex = 1;
        PreparedStatement statement = pendientes.db.prepareStatement(query);
        statement.setInt(columnIndex, salesPointId); columnIndex++;
        statement.setInt(columnIndex, secondSalesPointId); columnIndex++;
        statement.setInt(columnIndex, productCode); columnIndex++;
        statement.setInt(columnIndex, orderType.getValue()); columnIndex++;
        statement.setTimestamp(columnIndex, new Timestamp(invoiceDate.getTime())); columnIndex++;
        statement.setString(columnIndex, series); columnIndex++;
        statement.setObject(columnIndex, orderNumber); columnIndex++;
        statement.setString(columnIndex, note); columnIndex++;
        statement.setString(columnIndex, supplier); columnIndex++;
        statement.setInt(columnIndex, warehouse); columnIndex++;
        statement.setInt(columnIndex, originWarehouse); columnIndex++;
        statement.setDouble(columnIndex, netAmount); columnIndex++;
        statement.setDouble(columnIndex, taxAmount); columnIndex++;
        statement.setDouble(columnIndex, totalAmount); columnIndex++;
        statement.setString(columnIndex, linkedTo); columnIndex++;
        statement.setInt(columnIndex, hasLines?1:0); columnIndex++;
        statement.setInt(columnIndex, orderId); columnIndex++;
        statement.execute();
        statement.close();
    }



    // Assigns the next order number within the series when none is set yet
    private void assignNextNumber() throws SQLException {
        // This runs after the row exists, because the UPDATE targets it by orderId. The subquery
        // adds 1 to the highest n_pedido in the same serie_ped, counting NULL as 0, writes that to
        // this row and keeps it in @result, which the next select reads back. It is wrapped in
        // derived table d because MySQL will not let a subquery read the table being updated
        // directly. Example: numbers 3 and 7 give 8.
        if(orderNumber==null) {
            PreparedStatement st = Database.prepare("UPDATE y1011997 SET n_pedido = @result := (SELECT * FROM (SELECT (MAX(COALESCE(n_pedido, 0)) + 1) FROM y1011997 WHERE serie_ped = ?) d) WHERE 1=1 AND id = ?");
            st.setString(1, series);
            st.setInt(2, orderId);
            st.execute();
            ResultSet r = Database.query("select @result"  );
            r.next();
            setOrderNumber(r.getInt(1));
        }
    }

    private void beforeSave() {
    }
    /**
     * The steps run in this order: beforeSave, then insert or update chosen by orderId, then
     * assignNextNumber. A negative orderId throws IllegalStateException before any SQL runs.
     */
    public void save() throws SQLException {
        beforeSave();
        if(orderId<0) {
            throw new IllegalStateException();
        } else if(orderId==0) {
            insert();
        } else {
            update();
        }
        assignNextNumber();
    }
    /**
     * delete calls this first, while orderId still holds the id used to match id_pedido.
     */
    private void deleteLines() throws SQLException {
        PreparedStatement ps = Database.prepare("DELETE FROM y2011997 WHERE id_pedido = ?");
        ps.setInt(1, orderId);
        ps.execute();
    }
    private void afterDelete() throws SQLException {
    }
    /**
     * Deletes the dependent lines, then the order row by id, then sets orderId to 0 so that a
     * later save inserts the object as a new row.
     */
    public void delete() throws SQLException {
        deleteLines();
        {
            PreparedStatement ps = pendientes.db.prepareStatement("DELETE FROM `" + tableName + "` WHERE `" + columnNames[0] + "` = ?");
            ps.setInt(1, orderId);
            ps.execute();
            orderId = 0;
        }
        afterDelete();
    }


    public Order setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
        return this;
    }

    public Order setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Order setWarehouse(int warehouse) {
        this.warehouse = warehouse;
        return this;
    }

    public Order setOriginWarehouse(int originWarehouse) {
        this.originWarehouse = originWarehouse;
        return this;
    }

    public Order setProductCode(int productCode) {
        this.productCode = productCode;
        return this;
    }

    public Order setSalesPointId(int salesPointId) {
        this.salesPointId = salesPointId;
        return this;
    }

    public Order setSecondSalesPointId(int secondSalesPointId) {
        this.secondSalesPointId = secondSalesPointId;
        return this;
    }

    public Order setSupplier(String supplier) {
        this.supplier = supplier;
        return this;
    }

    /**
     * Passing null lets the next save assign a number from the series.
     */
    public Order setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
        return this;
    }

    public Order setNote(String note) {
        this.note = note;
        return this;
    }

    public Order setSeries(String series) {
        this.series = series;
        return this;
    }

    /**
     * Sets netAmount and taxAmount to 0 and totalAmount to the sum of getAmount over the lines, so
     * an empty list leaves all three at 0. Example: amounts 10.5 and 4.5 give a totalAmount of
     * 15.0.
     */
    public void computeTotals(List<OrderLine2> lines) {
        netAmount = 0;
        taxAmount = 0;
        totalAmount = 0;
        for(OrderLine2 line : lines) {
            totalAmount += line.getAmount();
        }
    }

    public int getOrderId() {
        return orderId;
    }

    public Order setOrderType(OrderType orderType) {
        this.orderType = orderType;
        return this;
    }


    public int getWarehouse() {
        return warehouse;
    }

    public int getOriginWarehouse() {
        return originWarehouse;
    }

    public int getSalesPointId() {
        return salesPointId;
    }

    public int getSecondSalesPointId() {
        return secondSalesPointId;
    }

    public String getSupplier() {
        return supplier;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public String getNote() {
        return note;
    }

    public String getSeries() {
        return series;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public Order setLinkedTo(String linkedTo) {
        this.linkedTo = linkedTo;
        return this;
    }

    public String getLinkedTo() {
        return linkedTo;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public boolean isHasLines() {
        return hasLines;
    }
}
