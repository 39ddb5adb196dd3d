/*
 * Reads rows of the concpagos table as PaymentTerm objects that hold an id and a name. query
 * builds a select over columnNames, appends the where text and the optional order and limit, and
 * binds values as strings in order. readList then maps each row through fromResultSet, and findAll
 * lists every row sorted by nombre.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PaymentTerm {
    private static String tableName = "concpagos";
    private static String[] columnNames = new String[] {"id","nombre"};

    private int paymentTermId;
    private String name;

    /**
     * Executes the statement and maps the rows in order; the caller closes the statement.
     */
    public static List<PaymentTerm> readList(PreparedStatement st) throws SQLException {
        List<PaymentTerm> res = new ArrayList<PaymentTerm>();
        ResultSet rs = st.executeQuery();
        while(rs.next()) res.add(fromResultSet(rs));
        rs.close();
        return res;
    }

    public static PaymentTerm fromResultSet(ResultSet rs) throws SQLException {
        PaymentTerm pt = new PaymentTerm();

        pt.paymentTermId = rs.getInt("id");
        pt.name = rs.getString("nombre");

        return pt;
    }
    /**
     * where is required and goes into the SQL unchanged; each value binds to the next ? as a
     * string, starting at 1.
     */
    public static List<PaymentTerm> query(String where, Iterable<String> values, String orderBy, Integer limit) throws SQLException {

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
        List<PaymentTerm> res = readList(st);
        st.close();
        return res;
    }
    /**
     * "1=1" is passed because query always appends a where clause, and this condition matches
     * every row.
     */
    public static List<PaymentTerm> findAll() throws SQLException {
        return query("1=1", null, "nombre ASC", null);
    }

    public String getName() {
        return name;
    }
}
