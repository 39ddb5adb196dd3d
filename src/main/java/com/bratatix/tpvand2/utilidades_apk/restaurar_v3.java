/*
 * Puts parametros_v3 in place of parametros when parametros_v3 can be read, then drops parametros2
 * and reports either completion or the failing SQL with its error. lastStatement is set before
 * each statement, so the message names the one that failed.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.content.Context;

import com.bratatix.tpvand2.Database;

import java.sql.SQLException;

public class restaurar_v3 {
    static String lastStatement = "";

    private static void executeStatement(String sql) throws SQLException {
        lastStatement = sql;
        Database.connection.createStatement().execute(sql);
    }

    public static void restoreParametros(Context context) {
        try {
            // Any SQLException from the probe counts as parametros_v3 being absent; then only
            // parametros2 is dropped.
            if (!statementFails("SELECT * FROM parametros_v3 LIMIT 1")) {
                executeStatement("DROP TABLE IF EXISTS parametros");
                executeStatement("RENAME TABLE `parametros_v3` TO `parametros`");
            }
            executeStatement("DROP TABLE IF EXISTS parametros2");
            AppUtils.showMessage("AVISO", "Completado");
        } catch (SQLException e) {
            AppUtils.showMessage("ERROR", lastStatement + "\n\n" + e.toString());
            try {
                // A failure of the rollback is ignored, so the error message above stays the only
                // report.
                executeStatement("rollback");
            } catch (SQLException e2) { /* no hacemos nada más */ }
        }
    }

    private static boolean statementFails(String sql) throws SQLException {
        lastStatement = sql;
        try {
            Database.connection.createStatement().execute(sql);
            return false;
        } catch (SQLException e) {
            return true;
        }
    }
}
