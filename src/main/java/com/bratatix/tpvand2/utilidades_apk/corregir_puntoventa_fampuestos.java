/*
 * Moves fam_puestos to a new point of sale inside one transaction: rows belonging to any point
 * other than salaActual are deleted, the remaining rows are set to salaNueva, and the changes are
 * committed. Each statement goes through exec, which records it in lastSql so a failure message
 * shows the statement that failed before the rollback. The @disable_triggers session variable is
 * cleared in finally, on both paths.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.Context;

import com.bratatix.tpvand2.Database;

import java.sql.SQLException;

public class corregir_puntoventa_fampuestos {
    static String lastSql = "";

    private static void exec(String sql) throws SQLException {
        lastSql = sql;
        Database.connection.createStatement().execute(sql);
    }


    public static void moveFamilies(Context ctx, int salaActual, int salaNueva) {
        try {
            exec("start transaction");
            exec("set @disable_triggers := 1");
            exec("delete from fam_puestos where puntoventa != " + salaActual);
            exec("update fam_puestos set puntoventa = " + salaNueva);
            exec("commit");

            AppUtils.showMessage("AVISO", "Completado");
        } catch (SQLException ex) {
            AppUtils.showMessage("ERROR", lastSql + "\n\n" + ex.toString());
            // Rollback errors are ignored, so the message the user sees is the one for the
            // original failure.
            try { exec("rollback"); } catch (SQLException ex2) {}
        } finally {
            try { exec("set @disable_triggers := null"); } catch (SQLException ex3) {}
        }
    }
}
