/*
 * Stores the restore URL typed in opciones into parametros2 when isSyncRequest is true. In every
 * case it then shows a message whose callback restarts the app. The row is keyed by a fixed clave
 * and this machine's id; an update is tried first and an insert runs only when no row matched.
 */
package com.bratatix.tpvand2;

import app.ui2.Dialogs;

import java.sql.Connection;
import java.sql.SQLException;

import app.bd.SqlUtil;

class RestoreUrlRunnable implements Runnable {
   final opciones val;
   final boolean isSyncRequest;

   @Override
   public void run() {
      try {
         if (isSyncRequest) {
            // Store the restore URL in parametros2, inserting the row if no row was updated
            String url = val.restoreUrlEditText.getText().toString().trim();
            Connection conn = Database.getConnection();
            // Both the URL and the machine id go through SqlUtil.quoteString before being joined
            // into the statement.
            int rows = conn.createStatement().executeUpdate(
                    "UPDATE parametros2 SET valor = "
                            + SqlUtil.quoteString(url)
                            + " WHERE clave = 'URL_COPIA_PARA_RESTAURAR_POR_URL' AND clave_paso = "
                            + SqlUtil.quoteString(Tpvand2Application.getMachineId()));
            // Zero updated rows means no entry exists yet for this machine. The insert then takes
            // puntoventa from the first puestos row, or 1 when puestos is empty.
            if (rows == 0) {
               conn.createStatement().executeUpdate(
                       "INSERT INTO parametros2 SET clave = "
                               + SqlUtil.quoteString("URL_COPIA_PARA_RESTAURAR_POR_URL")
                               + " ,valor = " + SqlUtil.quoteString(url)
                               + " ,clave_paso = " + SqlUtil.quoteString(Tpvand2Application.getMachineId())
                               + ",puntoventa = COALESCE((SELECT puntoventa FROM puestos LIMIT 1), 1)");
            }
         }
      } catch (SQLException e) {
      }
      // Reached whether the save ran, was skipped or hit a caught SQLException; the restart
      // happens only when the message's callback calls restartApp.
      Dialogs.showMessage(val, "La aplicación se reiniciará para cargar los datos restaurados.",
              this::restartApp);
   }

   RestoreUrlRunnable(opciones val, boolean isSyncRequest) {
      this.val = val;
      this.isSyncRequest = isSyncRequest;
   }

   private void restartApp() {
      AppUtils.restartApp(val);
   }
}
