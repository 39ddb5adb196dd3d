/*
 * Loads payment methods from the fcobros table and searches lists of them already in memory. Each
 * of the three loaders builds a SELECT, may add a filter on the tipo column, and hands the
 * statement to readAll, which maps each row through readRow. The find methods take any iterable,
 * usually one returned by a loader, and return its first element matching type, code, id or
 * number, or null. toMap and toMaps turn loaded objects into maps keyed by the table's column
 * names.
 */
package app.model;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import app.pago.PaymentReference;
import app.pago.PaymentType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentMethod {
    private static String TABLE_NAME = "fcobros";

    private int id;
    private String code;
    private String name;
    private String account;
    private PaymentType type;
    private int number;
    private boolean active;
    private boolean usesPeripheral;

    public static List<PaymentMethod> loadAll() throws SQLException {
        // Payment types 1, 2 and 3 are left out when either flag is set
        String tableSql;
        // Both flags are read on each call, so the same loader can return different sets as those
        // flags change.
        if (Database.hasFeature || Database.printerReady)
            tableSql = " where tipo not in (1,2,3) ";
        else
            tableSql = "";
        PreparedStatement st = pendientes.db.prepareStatement("SELECT * FROM `" + TABLE_NAME + "` " + tableSql);
        List<PaymentMethod> noticias = readAll(st);
        st.close();

        return noticias;
    }

    public static List<PaymentMethod> loadAllOrdered() throws SQLException {
        String tableSql;
        if (Database.hasFeature || Database.printerReady)
            tableSql = " where tipo not in (1,2,3) ";
        else
            tableSql = "";
        // Differs from loadAll only by ordering on NUMERO.
        PreparedStatement st = pendientes.db.prepareStatement("SELECT * FROM `" + TABLE_NAME + "` " + tableSql + " ORDER BY NUMERO");
        List<PaymentMethod> noticias = readAll(st);
        st.close();

        return noticias;
    }

    public static PaymentMethod findByType(Iterable<PaymentMethod> paymentMethods, PaymentType type) {
        for (PaymentMethod paymentMethod : paymentMethods) {
            // When several methods share a type, the first in iteration order wins.
            if (paymentMethod.getType().equals(type))
                return paymentMethod;
        }

        return null;
    }

    public static PaymentMethod findByCode(Iterable<PaymentMethod> paymentMethods, String code) {
        for (PaymentMethod paymentMethod : paymentMethods) {
            // Codes are compared exactly, with case.
            if (paymentMethod.getCode().equals(code))
                return paymentMethod;
        }

        return null;
    }

    public static PaymentMethod findById(Iterable<PaymentMethod> paymentMethods, int id) {
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getId() == id)
                return paymentMethod;
        }

        return null;
    }

    public static PaymentMethod findByNumber(Iterable<PaymentMethod> paymentMethods, int number) {
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.getNumber() == number)
                return paymentMethod;
        }

        return null;
    }

    public static List<PaymentMethod> readAll(PreparedStatement st) throws SQLException {
        List<PaymentMethod> paymentMethods = new ArrayList<>();

        ResultSet rs = st.executeQuery();

        while (rs.next()) {
            PaymentMethod paymentMethod = readRow(rs);
            paymentMethods.add(paymentMethod);
        }

        rs.close();

        return paymentMethods;
    }

    public static PaymentMethod readRow(ResultSet rs) throws SQLException {
        PaymentMethod paymentMethod = new PaymentMethod();

        paymentMethod.id = rs.getInt("id");
        paymentMethod.code = rs.getString("codigo");
        paymentMethod.name = rs.getString("nombre");
        paymentMethod.account = rs.getString("cuenta");
        // PaymentType.fromValue converts the stored tipo integer, and the raw number is not kept.
        paymentMethod.type = PaymentType.fromValue(rs.getInt("tipo"));
        paymentMethod.number = rs.getInt("numero");
        // activa and usa_periferico are integers in the table; any non-zero value reads as true.
        paymentMethod.active = rs.getInt("activa") != 0;
        paymentMethod.usesPeripheral = rs.getInt("usa_periferico") != 0;

        return paymentMethod;
    }

    public static List<PaymentMethod> loadByCodes(String codes) throws SQLException {
        String tableSql;
        // Here the filter starts with "and" because it follows the codigo condition.
        if (Database.hasFeature || Database.printerReady)
            tableSql = " and tipo not in (1,2,3) ";
        else
            tableSql = "";
        // codes goes into the IN list verbatim, so the caller passes it already formatted as
        // comma-separated SQL values, such as '01','02'.
        PreparedStatement st = pendientes.db.prepareStatement("SELECT * FROM " + TABLE_NAME + " where codigo in (" + codes + ") " + tableSql + " ORDER BY NUMERO");
        List<PaymentMethod> noticias = readAll(st);
        st.close();

        return noticias;
    }

    public static List<Map<String, Object>> toMaps(List<PaymentMethod> paymentMethods) {
        List<Map<String, Object>> paymentMethodsList = new ArrayList<>();
        for (PaymentMethod paymentMethod : paymentMethods) {
            paymentMethodsList.add(paymentMethod.toMap());
        }
        return paymentMethodsList;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();

        // The keys match the table's column names, id is left out, and tipo holds the type's code
        // field.
        map.put("codigo", code);
        map.put("nombre", name);
        map.put("cuenta", account);
        map.put("tipo", type.code);
        map.put("numero", number);
        map.put("activa", active);
        map.put("usa_periferico", usesPeripheral);

        return map;
    }

    public static PaymentMethod findByRef(Iterable<PaymentMethod> paymentMethods, PaymentReference paymentReference) {
        // Matches on the reference's code only, by the same rules as findByCode.
        return findByCode(paymentMethods, paymentReference.getCode());
    }

    public boolean isActive() {
        return active;
    }

    public String getCode() {
        return code;
    }

    public String getAccount() {
        return account;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public PaymentType getType() {
        return type;
    }

    public boolean isUsesPeripheral() {
        return usesPeripheral;
    }
}
