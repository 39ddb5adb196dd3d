/*
 * Renumbers the point of sale across many tables in one transaction on the shared static
 * Database.connection. Every statement goes through executeSql, which records it in lastSql before
 * running it, so a failure can be reported with the exact statement that failed. Warehouse ids are
 * rewritten so that their leading part carries the new number.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.Context;

import com.bratatix.tpvand2.Database;

import java.sql.SQLException;

public class cambiar_num_puntoventa {
    /**
     * Holds the most recent statement attempted; the error message shows it, followed by the
     * exception.
     */
    static String lastSql = "";

    /**
     * The statement is recorded before execution, so lastSql names the failing statement even when
     * execute throws.
     */
    private static void executeSql(String sql) throws SQLException {
        lastSql = sql;
        Database.connection.createStatement().execute(sql);
    }

    /**
     * The number is an int concatenated straight into the SQL, so no quoting is involved. The
     * context parameter is not read here.
     */
    public static void changePuntoVenta(Context context, int numeroPuntoVenta) {
        try {
            // The updates between here and commit form one transaction, so a failure part way can
            // be rolled back as a whole.
            executeSql("start transaction");
            executeSql("update puntoventa set id = " + numeroPuntoVenta + ", numero = " + numeroPuntoVenta);
            executeSql("update p1011997 set puntoventa = " + numeroPuntoVenta);
            // Warehouse ids keep their low five digits and take the point of sale as the high
            // part: with number 3, an id_almacen of 200015 becomes 3*100000 + 15 = 300015.
            executeSql("update p2011997 set puntoventa = " + numeroPuntoVenta + ", id_almacen = 100000*" + numeroPuntoVenta + " + (id_almacen mod 100000)");
            executeSql("update almacenes set id_puntoventa = " + numeroPuntoVenta + ", id = 100000*" + numeroPuntoVenta + " + (id mod 100000)");
            executeSql("update articulo_almacen set id_puntoventa = " + numeroPuntoVenta + ", id_almacen = 100000*" + numeroPuntoVenta + " + (id_almacen mod 100000)");
            executeSql("update art_puntosventa set id_puntoventa = " + numeroPuntoVenta);
            executeSql("update at011997 set ptosventa = " + numeroPuntoVenta);
            executeSql("update b3011997 set ptosventa = " + numeroPuntoVenta);
            executeSql("update b4011997 set puntoventa = " + numeroPuntoVenta);
            executeSql("update cajonaut set puntoventa = " + numeroPuntoVenta);
            executeSql("update cierres set puntoventa = " + numeroPuntoVenta);
            executeSql("update cl011997 set ptosventa = " + numeroPuntoVenta);
            executeSql("update cobros_p1 set puntoventa = " + numeroPuntoVenta);
            executeSql("update ct011997 set ptosventa = " + numeroPuntoVenta);
            executeSql("update cu011997 set puntoventa = " + numeroPuntoVenta);
            executeSql("update detallescomanda set ptosventa = " + numeroPuntoVenta);
            executeSql("update empresas set ptosventa = " + numeroPuntoVenta);
            executeSql("update fa011997 set ptosventa = " + numeroPuntoVenta);
            executeSql("update fam_puestos set puntoventa = " + numeroPuntoVenta);
            executeSql("update fcobros set ptosventa = " + numeroPuntoVenta);
            executeSql("update fracc_puntosventa set id_puntoventa = " + numeroPuntoVenta);
            executeSql("update impresoras set puntoventa = " + numeroPuntoVenta);
            executeSql("update invitables set ptosventa = " + numeroPuntoVenta);
            executeSql("update logos set puntoventa = " + numeroPuntoVenta);
            executeSql("update logos2 set puntoventa = " + numeroPuntoVenta);
            executeSql("update mesas set puntoventa = " + numeroPuntoVenta);
            executeSql("update movimientos_stock set id_puntoventa = " + numeroPuntoVenta + ", id_almacen = 100000*" + numeroPuntoVenta + " + (id_almacen mod 100000)");
            executeSql("update stock set id_puntoventa = " + numeroPuntoVenta + ", id_almacen = 100000*" + numeroPuntoVenta + " + (id_almacen mod 100000)");
            executeSql("update tarifas set puntoventa = " + numeroPuntoVenta);
            executeSql("update tarifas_horas set puntoventa = " + numeroPuntoVenta);
            executeSql("update v1011997 set puntoventa = " + numeroPuntoVenta);
            // Both almacen and almacen_origen are recoded, and puntoventa and puntoventa2 are both
            // set.
            executeSql("update x1011997 set puntoventa = " + numeroPuntoVenta + ", puntoventa2 = " + numeroPuntoVenta + ", almacen = 100000*" + numeroPuntoVenta + " + (almacen mod 100000), almacen_origen = 100000*" + numeroPuntoVenta + " + (almacen_origen mod 100000)");
            executeSql("update x2011997 set puntoventa = " + numeroPuntoVenta + ", puntoventa2 = " + numeroPuntoVenta + ", id_almacen = 100000*" + numeroPuntoVenta + " + (id_almacen mod 100000)");
            executeSql("commit");
            AppUtils.showMessage("AVISO", "Completado");
        } catch (SQLException e) {
            AppUtils.showMessage("ERROR", lastSql + "\n\n" + e.toString());
            try {
                executeSql("rollback");
            } catch (SQLException sQLException) {
            }
        }
    }
}
