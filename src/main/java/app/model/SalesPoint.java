/*
 * Reads rows of the puestos table as SalesPoint objects, which have no setters or save. Every
 * lookup goes through query, which selects each column in columnNames, appends the where text and
 * the optional order and limit, binds values as strings, and maps rows through fromResultSet.
 * getByPointAndId differs from findByPointAndId only in throwing IllegalArgumentException, rather
 * than returning null, when nothing matches.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;
import util.StringUtils2;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesPoint {

    private static String tableName = "puestos";
    private static String[] columnNames = new String[] {"id_inc","id","nombre","puntoventa","puestosencierre","mail_destinatario","mailencierre"};

    private int incId;
    private int pointId;
    private String name;
    private int pointOfSaleId;
    private int closingMailFlag;
    /**
     * Start as empty strings; fromResultSet also passes both columns through
     * StringUtils2.orDefault with an empty-string default.
     */
    private String closingPosts = "";
    private String recipientEmail = "";

    public static SalesPoint getByPointAndId(int pub, int pid) throws SQLException {
        SalesPoint res = findByPointAndId(pub, pid);
        if(res == null) throw new IllegalArgumentException();
        return res;
    }
    /**
     * Both ints are bound as string parameters for puntoventa and id. When several rows match, the
     * first one returned is used, and when none match the result is null.
     */
    public static SalesPoint findByPointAndId(int pub, int pid) throws SQLException {
        List<SalesPoint> res = findWhere("puntoventa = ? AND id = ?", Arrays.asList(Integer.toString(pub), Integer.toString(pid)));
        return res.size()>0 ? res.get(0) : null;
    }

    /**
     * The int is written directly into the where text, and results come sorted by id ascending.
     */
    public static List<SalesPoint> findByPointOfSale(int pointOfSale) throws SQLException {
        return query("puntoventa = " + pointOfSale, null, "id ASC", null);
    }
    public static List<SalesPoint> findWhere(String where, Iterable<String> values) throws SQLException {
        return query(where, values, null, null);
    }
    /**
     * where is required and is used unchanged; values bind in order to the ? placeholders as
     * strings, starting at index 1.
     */
    public static List<SalesPoint> query(String where, Iterable<String> values, String orderBy, Integer limit) throws SQLException {

        String q = "select ";
        for(int i=0;i<columnNames.length;i++){
            if(i>0) q += ",";
            q += "`" + columnNames[i].replaceAll("`", "``") + "`";
        }
        q += " from `" + tableName + "` where " + where;
        if(orderBy!=null){
            q += " order by " + orderBy;
        }
        if(limit!=null){
            q += " limit " + limit;
        }

        PreparedStatement st = pendientes.db.prepareStatement(q);
        if(values!=null){
            int i=1;
            for(String v : values){
                st.setString(i, v);
                i++;
            }
        }
        List<SalesPoint> res = readList(st);
        st.close();
        return res;
    }
    /**
     * The caller keeps the statement and closes it after this returns, as query does.
     */
    public static List<SalesPoint> readList(PreparedStatement st) throws SQLException {
        List<SalesPoint> res = new ArrayList<>();
        ResultSet rs = st.executeQuery();
        while(rs.next()) res.add(fromResultSet(rs));
        rs.close();
        return res;
    }

    public static SalesPoint fromResultSet(ResultSet rs) throws SQLException {
        SalesPoint item = new SalesPoint();

        item.incId = rs.getInt("id_inc");
        item.pointId = rs.getInt("id");
        item.name = rs.getString("nombre");
        item.pointOfSaleId = rs.getInt("puntoventa");
        item.closingPosts = StringUtils2.orDefault(rs.getString("puestosencierre"),"");
        item.recipientEmail = StringUtils2.orDefault(rs.getString("mail_destinatario"),"");
        item.closingMailFlag = rs.getInt("mailencierre");

        return item;
    }

    public String getRecipientEmail() {
        return recipientEmail;
    }

    public int getClosingMailFlag() {
        return closingMailFlag;
    }

    public String getName() {
        return name;
    }

    /**
     * Falls back to "SIN NOMBRE" when the name is null or empty; for example, a row whose nombre
     * is "" displays as SIN NOMBRE.
     */
    public String getDisplayName() {
        return getName()!=null && !getName().isEmpty() ? getName() : "SIN NOMBRE";
    }

    public int getPointId() {
        return pointId;
    }

    public String getClosingPosts() {
        return closingPosts;
    }
}
