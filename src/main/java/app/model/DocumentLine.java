/*
 * Maps rows of the table named by TABLE_NAME to line objects and writes them back. COLUMNS drives
 * every statement: query selects those columns, readRow copies them into fields, and insert and
 * update bind each field at the placeholder position equal to its column's index, leaving index 0,
 * the id, as the key. save stamps the modification time, then inserts when id is 0 or updates when
 * it is positive. insert reads back the generated id, so a second save updates the same row.
 * computeVat derives amount and vatAmount from cost, quantity, vatRate and vatIncluded, and save
 * does not call it.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import app.bd.ResultSetUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocumentLine {
    private static String TABLE_NAME = "x2011997";
    /**
     * Order matters: index 0 must stay the id, and each later index is the placeholder position
     * that insert and update use for that column. Adding or moving a column therefore means
     * changing COLUMNS, readRow and both binding lists together.
     */
    private static String[] COLUMNS = {"id","idcab","codart","descrip","coste","tipo","iva","cantidad","cantidad2","cantidad3","importe","ivainc","impoiva","familia","fecha_mod","borrado","id_talla","id_color","puntoventa","id_puesto","cantidad_um","id_unidad_medida", "id_almacen", "puntoventa2", "id_lintraspaso"};

    /**
     * 0 means not yet stored and a positive value is the row key; save rejects negative values.
     */
    private int id;
    private int documentId;
    private int articleCode;
    private String description;
    private double cost;
    private String type;
    private double vatRate;
    private double quantity;
    private double quantity2;
    private double quantity3;
    private double amount;
    private boolean vatIncluded;
    private double vatAmount;
    private int family;
    private Date modifiedDate;
    private boolean deleted = false;
    private Integer sizeId;
    private Integer colorId;
    private int salesPoint;
    private int posId;
    private double unitQuantity;
    private int unitId;
    private int warehouseId;
    private int salesPoint2;
    private int transferLineId;

    public static List<DocumentLine> query(String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException {
        String sql = "select ";
        for (int i = 0; i < COLUMNS.length; i++) {
            if (i > 0)
                sql += ",";
            // Each name is wrapped in backticks with any backtick inside doubled.
            sql += "`" + COLUMNS[i].replaceAll("`", "``") + "`";
        }
        // The where text is inserted as given, and params fill its ? placeholders as strings, in
        // order.
        sql += " from `" + TABLE_NAME + "` where " + where;
        if (orderBy != null) {
            sql += " order by " + orderBy;
        }
        if (limit != null) {
            sql += " limit " + limit;
        }
        PreparedStatement st = pendientes.db.prepareStatement(sql);
        if (params != null) {
            int i = 1;
            for (String param : params) {
                st.setString(i++, param);
            }
        }
        List<DocumentLine> entities = readAll(st);
        st.close();
        return entities;
    }

    public static List<DocumentLine> readAll(PreparedStatement st) throws SQLException {
        List<DocumentLine> documentLine = new ArrayList<>();

        ResultSet rs = st.executeQuery();

        while (rs.next()) {
            documentLine.add(readRow(rs));
        }

        rs.close();

        return documentLine;
    }

    public static DocumentLine readRow(ResultSet rs) throws SQLException {
        DocumentLine entity = new DocumentLine();

        entity.id = rs.getInt("id");
        entity.documentId = rs.getInt("idcab");
        entity.articleCode = rs.getInt("codart");
        entity.description = rs.getString("descrip");
        entity.cost = rs.getDouble("coste");
        entity.type = rs.getString("tipo");
        entity.vatRate = rs.getDouble("iva");
        entity.quantity = rs.getDouble("cantidad");
        entity.quantity2 = rs.getDouble("cantidad2");
        entity.quantity3 = rs.getDouble("cantidad3");
        entity.amount = rs.getDouble("importe");
        // ivainc and borrado are stored as integers: any non-zero value reads as true, and writes
        // store 1 or 0.
        entity.vatIncluded = rs.getInt("ivainc") != 0;
        entity.vatAmount = rs.getDouble("impoiva");
        entity.family = rs.getInt("familia");
        // The driver's Timestamp is kept as a Date; insert and update wrap it back into a
        // Timestamp, or bind null when it is unset.
        entity.modifiedDate = rs.getTimestamp("fecha_mod");
        entity.deleted = rs.getInt("borrado") != 0;
        // sizeId and colorId are Integer fields and are later bound with setObject, unlike the int
        // columns.
        entity.sizeId = ResultSetUtils.getNullableInt(rs, "id_talla");
        entity.colorId = ResultSetUtils.getNullableInt(rs, "id_color");
        entity.salesPoint = rs.getInt("puntoventa");
        entity.posId = rs.getInt("id_puesto");
        entity.unitQuantity = rs.getDouble("cantidad_um");
        entity.unitId = rs.getInt("id_unidad_medida");
        entity.warehouseId = rs.getInt("id_almacen");
        entity.salesPoint2 = rs.getInt("puntoventa2");
        entity.transferLineId = rs.getInt("id_lintraspaso");

        return entity;
    }

    private void insert() throws SQLException {
        String sql = "INSERT INTO `" + TABLE_NAME + "` (";
        // Starts at 1 to skip id, so the database assigns it.
        for (int i = 1; i < COLUMNS.length; i++) {
            if (i > 1)
                sql += ",";
            sql += "`" + COLUMNS[i].replaceAll("`", "``") + "`";
        }
        sql += ") values (";
        for (int i = 1; i < COLUMNS.length; i++) {
            if (i > 1)
                sql += ",";
            sql += "?";
        }
        sql += ")";

        PreparedStatement st = pendientes.db.prepareStatement(sql);
        // Placeholder n takes the field for COLUMNS[n], from idcab at 1 through id_lintraspaso at
        // 24.
        st.setInt(1, documentId);
        st.setInt(2, articleCode);
        st.setString(3, description);
        st.setDouble(4, cost);
        st.setString(5, type);
        st.setDouble(6, vatRate);
        st.setDouble(7, quantity);
        st.setDouble(8, quantity2);
        st.setDouble(9, quantity3);
        st.setDouble(10, amount);
        st.setInt(11, vatIncluded ? 1 : 0);
        st.setDouble(12, vatAmount);
        st.setInt(13, family);
        st.setTimestamp(14, modifiedDate != null ? new Timestamp(modifiedDate.getTime()) : null);
        st.setInt(15, deleted ? 1 : 0);
        st.setObject(16, sizeId);
        st.setObject(17, colorId);
        st.setInt(18, salesPoint);
        st.setInt(19, posId);
        st.setDouble(20, unitQuantity);
        st.setInt(21, unitId);
        st.setInt(22, warehouseId);
        st.setInt(23, salesPoint2);
        st.setInt(24, transferLineId);
        st.execute();
        st.close();

        // Get auto-increment value
        PreparedStatement st2 = pendientes.db.prepareStatement("SELECT LAST_INSERT_ID()");
        // LAST_INSERT_ID returns the auto-increment value generated on the connection that runs
        // it. It is read through pendientes.db, as the insert was, and must run before any other
        // insert on that connection.
        ResultSet rs = st2.executeQuery();
        rs.next();
        // Storing the key here makes the next save run update instead of a second insert.
        id = rs.getInt(1);
        rs.close();
        st2.close();
    }

    private void update() throws SQLException {
        String sql = "UPDATE `" + TABLE_NAME + "` SET ";
        for (int i = 1; i < COLUMNS.length; i++) {
            if (i > 1)
                sql += ",";
            // Same order as insert: placeholders 1 to 24 hold the non-key columns, and the key
            // goes last.
            sql += "`" + COLUMNS[i].replaceAll("`", "``") + "` = ?";
        }
        sql += " WHERE `" + COLUMNS[0].replaceAll("`", "``") + "` = ?";

        PreparedStatement st = pendientes.db.prepareStatement(sql);
        st.setInt(1, documentId);
        st.setInt(2, articleCode);
        st.setString(3, description);
        st.setDouble(4, cost);
        st.setString(5, type);
        st.setDouble(6, vatRate);
        st.setDouble(7, quantity);
        st.setDouble(8, quantity2);
        st.setDouble(9, quantity3);
        st.setDouble(10, amount);
        st.setInt(11, vatIncluded ? 1 : 0);
        st.setDouble(12, vatAmount);
        st.setInt(13, family);
        st.setTimestamp(14, modifiedDate != null ? new Timestamp(modifiedDate.getTime()) : null);
        st.setInt(15, deleted ? 1 : 0);
        st.setObject(16, sizeId);
        st.setObject(17, colorId);
        st.setInt(18, salesPoint);
        st.setInt(19, posId);
        st.setDouble(20, unitQuantity);
        st.setInt(21, unitId);
        st.setInt(22, warehouseId);
        st.setInt(23, salesPoint2);
        st.setInt(24, transferLineId);
        // Position 25 is the WHERE id placeholder that follows the 24 SET columns.
        st.setInt(25, id);

        st.execute();

        st.close();
    }

    public void delete() throws SQLException {
        // A line never saved, or already deleted, has no row, so nothing is sent.
        if (id <= 0)
            return;
        PreparedStatement st = pendientes.db.prepareStatement("DELETE FROM `" + TABLE_NAME + "` WHERE `" + COLUMNS[0] + "` = ?");
        st.setInt(1, id);
        st.execute();
        st.close();
        // Resetting id to 0 means a later save inserts the line again as a new row with a new id.
        id = 0;
    }

    public void computeVat() {
        // amount is recomputed as cost times quantity, overwriting whatever was loaded.
        amount = cost * quantity;
        // When VAT is included, the tax is the part above the net price: cost 12.10, quantity 1
        // and rate 21 give amount 12.10, net 12.10 / 1.21 = 10.00 and vatAmount 2.10. Otherwise
        // the tax is added on top: cost 10, quantity 2 and rate 21 give amount 20 and vatAmount
        // 4.20.
        if (vatIncluded)
            vatAmount = amount - amount / ((vatRate+100)/100);
        else
            vatAmount = amount * vatRate / 100;
    }

    public void save() throws SQLException {
        // The timestamp is set before the id check, so even a call that throws for a negative id
        // changes modifiedDate.
        updateTimestamp();

        if (id < 0)
            throw new IllegalStateException();
        else if (id == 0)
            insert();
        else
            update();
    }

    public static List<DocumentLine> queryWhere(String where, Iterable<String> params) throws SQLException {
        return query(where, params, null, null);
    }

    private void updateTimestamp() {
        modifiedDate = new Date();
    }

    public void setArticleCode(int articleCode) {
        this.articleCode = articleCode;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    /**
     * Returns this for chaining, as setSalesPoint2 does; the other setters return nothing.
     */
    public DocumentLine setTransferLineId(int transferLineId) {
        this.transferLineId = transferLineId;
        return this;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public void setSalesPoint(int salesPoint) {
        this.salesPoint = salesPoint;
    }

    public DocumentLine setSalesPoint2(int salesPoint2) {
        this.salesPoint2 = salesPoint2;
        return this;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setVatIncluded(boolean vatIncluded) {
        this.vatIncluded = vatIncluded;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public double getQuantity() {
        return quantity;
    }

    public Integer getSizeId() {
        return sizeId;
    }

    public Integer getColorId() {
        return colorId;
    }

    public double getCost() {
        return cost;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getArticleCode() {
        return articleCode;
    }

    public double getAmount() {
        return amount;
    }

    public double getVatAmount() {
        return vatAmount;
    }

    public boolean isVatIncluded() {
        return vatIncluded;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setUnitQuantity(double unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public void setSizeId(Integer sizeId) {
        this.sizeId = sizeId;
    }

    public void setColorId(Integer colorId) {
        this.colorId = colorId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }
}
