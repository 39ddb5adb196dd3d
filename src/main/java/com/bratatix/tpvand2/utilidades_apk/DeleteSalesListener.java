/*
 * Guards deleting sales by date behind a check and a backup. On click it refuses when tbai_xmls
 * holds any row with exportado = 0 or cannot be queried. Otherwise it asks the owner for a backup
 * file and runs a backup there. Only after that backup succeeds does it show a message whose
 * acknowledgement calls the owner's deleteSalesByDate. A failed backup shows an error and nothing
 * is deleted.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

import java.sql.ResultSet;
import java.sql.SQLException;

import app.backup.BackupManager;
import files.FileHandle;
import app.ui2.Dialogs;

// DialogInterface.OnClickListener delete button (borrar_ventas_por_fecha)
class DeleteSalesListener implements DialogInterface.OnClickListener {
    final borrar_ventas_por_fecha owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // LIMIT 1 is enough: first() returning true already proves at least one unexported row
            // exists.
            ResultSet pendingTbai = owner.database.query("SELECT 1 FROM tbai_xmls WHERE exportado = 0 LIMIT 1");
            if (pendingTbai.first()) {
                Dialogs.showWarning("No se puede realizar borrado de ventas, hay registros de NorneRex sin exportar. Por favor exporte los registros de NorneRex antes de realizar el borrado.");
                return;
            }
        } catch (SQLException e) {
            Dialogs.showError("Error realizando borrado de ventas, no se puede comprobar tabla tbai_xmls");
            return;
        }
        owner.chooseBackupFile(true, backupPath -> runDeleteAfterBackup(backupPath));
    }

    DeleteSalesListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }

    private void runDeleteAfterBackup(FileHandle backupPath) {
        // Deletion is reached only through the success callback, so nothing is removed unless the
        // backup completes.
        BackupManager backupManager = new BackupManager();
        backupManager.backupWithCallbacks(owner, backupPath.getPath(), true, true, null,
            () -> confirmAfterBackup(),
            () -> showBackupError());
    }

    private void confirmAfterBackup() {
        Dialogs.showMessage("Copia de seguridad realizada con éxito, confirme de nuevo que desea borrar las ventas",
            () -> showDeletedMessage());
    }

    private static void showBackupError() {
        Dialogs.showError("Error realizando copia de seguridad, debe realizar una copia de seguridad para poder continuar");
    }

    private void showDeletedMessage() {
        owner.deleteSalesByDate();
        owner.showMessageDialog("AVISO", "DATOS ELIMINADOS");
    }
}
