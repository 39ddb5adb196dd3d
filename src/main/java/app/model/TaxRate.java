/*
 * Loads VAT rates from the ivas table, each holding a code, a percentage in rate, two accounts, an
 * optional surcharge and a surcharge-regime flag. query selects the listed columns over the
 * connection from Database.getConnection, binds string parameters and maps rows through readAll
 * and readRow. loadAll and findByCode share a static cache that the first loadAll fills while
 * cacheEnabled is true.
 */
package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Clase que almacena lo necesario para definir un iva.
 */
public class TaxRate {
    /**
     * Turning this off makes loadAll and findByCode query the database on every call, but any
     * cached list is kept for when it is turned back on.
     */
    public static boolean cacheEnabled = true;
    public static List<TaxRate> cache;
    private static String TABLE_NAME = "ivas";
    private static String[] COLUMNS = {"id", "codigo", "tipo", "descripcio", "deducible", "cta_vta", "cta_cpra", "rec", "regimen_recargo_equivalencia"};
    /**
     * Id del iva.
     */
    int id;
    /**
     * Codigo del iva.
     */
    public String code;

    /**
     * Tipo de iva.
     */
    public double rate;

    /**
     * Descripcion del iva.
     */
    String description;

    /**
     * Deducible del iva.
     */
    String deductible;

    /**
     * Cuenta de ventas del iva.
     */
    String salesAccount;

    /**
     * Cuenta de compras del iva.
     */
    String purchaseAccount;

    /**
     * Recargo de equivalencia del iva.
     */
    public Double surcharge;

    /**
     * Regimen de recargo de equivalencia del IVA.
     */
    boolean surchargeRegime;

    public static List<TaxRate> loadAll() throws SQLException {
        // Returns a new list, so callers can reorder or trim it without altering the cache; the
        // TaxRate objects themselves are shared.
        if (cacheEnabled && cache != null)
            return new ArrayList<>(cache);
        List<TaxRate> taxRates = queryWhere("1=1", null);
        if (cacheEnabled)
            cache = new ArrayList<>(taxRates);
        return taxRates;
    }

    public static TaxRate findByCode(String code) throws SQLException {
        if (cacheEnabled) {
            List<TaxRate> taxRates = loadAll();
            for (TaxRate taxRate : taxRates) {
                // On the cached path, codes match regardless of letter case, and a null code
                // matches nothing, so the result is null.
                if (code != null && code.equalsIgnoreCase(taxRate.getCode()))
                    return taxRate;
            }
            return null;
        } else {
            // Without the cache, the code is bound as a parameter, so matching follows the
            // database's comparison rules; a null code compares as SQL NULL and finds no row.
            List<TaxRate> ls = queryWhere("codigo = ?", Collections.singletonList(code));
            return ls.size() > 0 ? ls.get(0) : null;
        }
    }

    public static List<TaxRate> readAll(PreparedStatement st) throws SQLException {
        List<TaxRate> taxRates = new ArrayList<>();

        ResultSet rs = st.executeQuery();

        while (rs.next()) {
            TaxRate taxRate = readRow(rs);
            taxRates.add(taxRate);
        }

        rs.close();

        return taxRates;
    }

    public static TaxRate fromResultSet(ResultSet rs) throws SQLException {
        // Same as readRow, under a second name.
        return readRow(rs);
    }

    public static TaxRate readRow(ResultSet rs) throws SQLException {
        TaxRate taxRate = new TaxRate();

        taxRate.id = rs.getInt("id");
        taxRate.code = rs.getString("codigo");
        taxRate.rate = rs.getDouble("tipo");
        taxRate.description = rs.getString("descripcio");
        taxRate.deductible = rs.getString("deducible");
        taxRate.salesAccount = rs.getString("cta_vta");
        taxRate.purchaseAccount = rs.getString("cta_cpra");
        taxRate.surcharge = rs.getDouble("rec");
        // wasNull must be checked right after getDouble, which returns 0 for NULL; this keeps a
        // missing surcharge apart from a real 0.
        if (rs.wasNull())
            taxRate.surcharge = null;
        // Any non-zero value marks the surcharge regime.
        taxRate.surchargeRegime = rs.getInt("regimen_recargo_equivalencia") != 0;

        return taxRate;
    }

    public static List<TaxRate> query(String where, Iterable<String> params, String orderBy, Integer limit) throws SQLException {
        String sql = "select ";
        for (int i = 0; i < COLUMNS.length; i++) {
            if (i > 0)
                sql += ",";
            sql += "`" + COLUMNS[i].replaceAll("`", "``") + "`";
        }
        sql += " from `" + TABLE_NAME + "` where " + where;
        if (orderBy != null) {
            sql += " order by " + orderBy;
        }
        if (limit != null) {
            sql += " limit " + limit;
        }
        // Unlike Codescape, DocumentLine, PaymentMethod and PosPaymentMethod, which prepare on
        // pendientes.db, this class gets its connection from Database.getConnection.
        PreparedStatement st = Database.getConnection().prepareStatement(sql);
        if (params != null) {
            int i = 1;
            for (String param : params) {
                st.setString(i++, param);
            }
        }
        List<TaxRate> entities = readAll(st);
        st.close();
        return entities;
    }

    public static List<TaxRate> queryWhere(String where, Iterable<String> params) throws SQLException {
        return query(where, params, null, null);
    }

    public String getCode() {
        return code;
    }

    public double getRate() {
        return rate;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public boolean isSurchargeRegime() {
        return surchargeRegime;
    }
}
