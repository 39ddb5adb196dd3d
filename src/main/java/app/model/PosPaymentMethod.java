/*
 * Holds one row of the fcobros_puestos table, which links a payment method id to a posId and adds
 * per-link display and drawer settings. Rows are read through queryWhere, which binds string
 * parameters and passes the statement to readAll and readRow; findByPos narrows this to one
 * id_puesto value. The two-argument constructor builds a new link in memory from a PaymentMethod,
 * while readRow fills the empty constructor.
 */
package app.model;

import com.bratatix.tpvand2.pendientes;

import app.pago.PaymentType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PosPaymentMethod {
    private static String TABLE_NAME = "fcobros_puestos";
    private int id;
    private int posId;
    private int paymentMethodId;
    private boolean active;
    private int extraHeight;
    private boolean openDrawer;

    public PosPaymentMethod(int posId, PaymentMethod paymentMethod) {
        this.posId = posId;
        this.paymentMethodId = paymentMethod.getId();
        this.active = true;
        this.extraHeight = 0;
        // New links start active with no extra height, and openDrawer is true for every payment
        // type except CAJON_AUTOMATICO.
        this.openDrawer = paymentMethod.getType() != PaymentType.CAJON_AUTOMATICO;
    }

    public static List<PosPaymentMethod> readAll(PreparedStatement st) throws SQLException {
        List<PosPaymentMethod> posPaymentMethods = new ArrayList<>();

        ResultSet rs = st.executeQuery();

        while (rs.next()) {
            PosPaymentMethod posPaymentMethod = readRow(rs);
            posPaymentMethods.add(posPaymentMethod);
        }

        rs.close();

        return posPaymentMethods;
    }

    public static PosPaymentMethod readRow(ResultSet rs) throws SQLException {
        PosPaymentMethod posPaymentMethod = new PosPaymentMethod();

        posPaymentMethod.id = rs.getInt("id");
        posPaymentMethod.paymentMethodId = rs.getInt("id_fcobro");
        posPaymentMethod.posId = rs.getInt("id_puesto");
        posPaymentMethod.active = rs.getInt("activa") != 0;
        posPaymentMethod.extraHeight = rs.getInt("alto_extra");
        // abrir_cajon is read with getBoolean while activa uses an integer comparison; both read 0
        // as false.
        posPaymentMethod.openDrawer = rs.getBoolean("abrir_cajon");
        return posPaymentMethod;
    }

    public static List<PosPaymentMethod> queryWhere(String where, Iterable<String> params) throws SQLException {
        // The where text is appended as given, and params fill its ? placeholders as strings, in
        // order.
        PreparedStatement st = pendientes.db.prepareStatement("SELECT * FROM `" + TABLE_NAME + "` WHERE " + where);
        if (params != null) {
            int i = 1;
            for (String param : params) {
                st.setString(i++, param);
            }
        }
        List<PosPaymentMethod> posPaymentMethods = PosPaymentMethod.readAll(st);
        st.close();
        return posPaymentMethods;
    }

    public PosPaymentMethod() {
    }

    public static List<PosPaymentMethod> queryWhere(String where) throws SQLException {
        return queryWhere(where, null);
    }

    public static List<PosPaymentMethod> findByPos(int posId) throws SQLException {
        // posId is an int, so it is concatenated into the condition rather than bound.
        return queryWhere("id_puesto = " + posId);
    }

    public boolean isOpenDrawer() {
        return openDrawer;
    }

    public int getExtraHeight() {
        return extraHeight;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public boolean isActive() {
        return active;
    }
}
