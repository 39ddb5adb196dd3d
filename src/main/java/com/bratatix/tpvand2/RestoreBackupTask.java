/*
 * Restores a backup in an AsyncTask, from either a zip archive or an already unpacked directory.
 * onPreExecute shows a non-cancellable progress dialog kept in opciones.progressDialog and,
 * through MainService.stopAndRun, runs prepareRestore, which records the sync state, writes
 * tpv/_sinc/restore.lock and turns sync off. doInBackground unpacks an archive into a random temp
 * folder, finds the folder holding copiamy, restores data through opciones methods and deletes the
 * temp folder. Results pass only through the static opciones.backupStatus, restoreStatus and
 * restoreErrors strings, which onPostExecute turns into the final message before running
 * onFinished.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.bratatix.dbsync.MainService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.commons.io.FileUtils;

import dbsync.SyncConfig;

public class RestoreBackupTask extends AsyncTask<String, String, String> {
   Context ctx;
   private File targetDir;

   Runnable onFinished;
   private File backupFile;
   private String restoreType;
   boolean compressed = false;
   boolean hasWebReports = false;
   boolean isWebReportsMode = false;
   /**
    * At most one of backupFile and targetDir is set: a regular file is treated as an archive, a
    * directory as an unpacked copy; a path that is neither leaves both null, which doInBackground
    * reports as no path given.
    */
   public RestoreBackupTask(Context ctx,File file,String restoreType,Runnable onFinished) {
      this.ctx = ctx;
      this.restoreType=restoreType;
      this.onFinished = onFinished;
      this.backupFile = file.isFile() ? file : null;
      this.targetDir = file.isDirectory() ? file : null;
   }

   private void prepareRestore() {
      // Both sync flags are read before active is set to false below, so onPostExecute can still
      // tell whether the web-reports sync was on.
      hasWebReports = SyncConfig.getInstance().active;
      isWebReportsMode = SyncConfig.getInstance().profileName.equals("informes_web");

      // Crear restore.lock
      File lockf = new File(
         Environment.getExternalStorageDirectory(),
         "tpv/_sinc/restore.lock");
      // mkdirs creates tpv/_sinc when needed; opening and closing the stream leaves an empty lock
      // file, and an IOException is rethrown as a RuntimeException.
      lockf.getParentFile().mkdirs();
      try {
         new FileOutputStream(lockf).close();
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      // Desactivar sincronizacion
      SyncConfig.getInstance().active = false;
      SyncConfig.getInstance().save();
      MainService.stopAndRun(ctx, null);
   }

   @Override
   protected String doInBackground(String... strings) {
      if (opciones.progressBar != null) {
         opciones.progressBar.setProgress(0);
      }

      // compressed becomes true only for an archive file that still exists; it drives unpacking,
      // temp cleanup and the note added to the success message.
      if (backupFile != null && backupFile.exists()) {
         compressed = true;
      }

      File uncompressTargetDir = null;

      if (compressed) {
         // Each failure below writes the same text to backupStatus and restoreStatus and returns
         // early; the returned string is always empty.
         uncompressTargetDir = new File(Environment.getExternalStorageDirectory(), "tpv/copias/temp_" + (Math.abs((new Random()).nextLong())));
         if (uncompressTargetDir.exists()) {
            opciones.backupStatus = "Error descomprimiendo: Ya existe " + uncompressTargetDir.getAbsolutePath();
            opciones.restoreStatus = opciones.backupStatus;
            return "";
         }
         uncompressTargetDir.mkdirs();
         if (!uncompressTargetDir.exists()) {
            opciones.backupStatus = "Error descomprimiendo: No pudo crear " + uncompressTargetDir.getAbsolutePath();
            opciones.restoreStatus = opciones.backupStatus;
            return "";
         }

         try {
            opciones.unzipFile(backupFile.getAbsolutePath(), uncompressTargetDir.getAbsolutePath());
         } catch (Exception e) {
            opciones.backupStatus = "Error descomprimiendo: " + e.toString();
            opciones.restoreStatus = opciones.backupStatus;
            return "";
         }

         // copiamy is searched for under the unpack folder, and its parent becomes targetDir, the
         // root used by the restore calls.
         File copiamyDir = opciones.findDirectoryNamed(uncompressTargetDir, "copiamy");

         if (copiamyDir == null) {
            opciones.backupStatus = "No se ha encontrado la carpeta copiamy en la copia. Compruebe que es una copia valida.";
            opciones.restoreStatus = opciones.backupStatus;
            return "";
         }

         targetDir = copiamyDir.getParentFile();
      }

      if (targetDir == null) {
         opciones.backupStatus = "No se ha especificado la ruta";
         opciones.restoreStatus = opciones.backupStatus;
         return "";
      }

      if (!targetDir.exists() || !targetDir.isDirectory()) {
         opciones.backupStatus = "No se ha encontrado la copia en la ruta: " + targetDir.getAbsolutePath();
         opciones.restoreStatus = opciones.backupStatus;
         return "";
      }

      if (!AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
         opciones.restoreDatabaseFromCopy(restoreType, targetDir);
      }

      // The "prog" and "plus" types do not restore the database file.
      if (!restoreType.equals("prog") && !restoreType.equals("plus")) {
         opciones.restoreDatabaseFile(targetDir);
      }

      // Cleanup runs only once the checks above have passed; a deletion failure is reported
      // through the status strings and leaves the restored data as it is.
      if (compressed) {
         try {
            FileUtils.deleteDirectory(uncompressTargetDir);
         } catch (Exception e) {
            opciones.backupStatus = "Error borrando copia descomprimida despues de restaurar: " + e.toString();
            opciones.restoreStatus = opciones.backupStatus;
         }
      }

      return "";
   }


   @Override
   protected void onProgressUpdate(String[] values) {

   }

   @Override
   protected void onPostExecute(String string) {
      if (opciones.progressBar != null) {
         opciones.progressBar.setVisibility(View.GONE);
      }

      if (!AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
         // Success texts are filled in only where no earlier step wrote a status; non-empty
         // restoreErrors replaces restoreStatus and is also logged.
         if (opciones.backupStatus.equals("")) {
            opciones.backupStatus = "RESTAURACION SQLITE REALIZADA CORRECTAMENTE";
         }
         if (!opciones.restoreErrors.equals("")) {
            opciones.restoreStatus = "¡¡ERRORES AL RESTAURAR!!\n" + opciones.restoreErrors;
            Database.logMessage("Restaurando copia\n" + opciones.restoreErrors);
         } else if (opciones.restoreStatus.equals("")) {
            opciones.restoreStatus = "RESTAURACION DE DATOS REALIZADA CORRECTAMENTE";
            if (compressed) {
               opciones.restoreStatus += "\n(USADA COPIA COMPRIMIDA)";
            }
         }
      } else {
         opciones.restoreStatus = "";
         if (opciones.backupStatus.equals("")) {
            opciones.backupStatus = "RESTAURACION DE DATOS DE CONFIGURACIÓN REALIZADA CORRECTAMENTE";
         }
      }

      if (hasWebReports && isWebReportsMode) {
         // La sincronizacion estaba activa en modo informes web:
         // avisar para reinstalar el sincronizador
         opciones.showReinstallNotice("\nDEBE REALIZAR DE NUEVO INSTALACION SINCRONIZADOR (OPCIONES DE COMUNICACION -> INFORMES WEB BD NUBE -> INSTALAR).");
      }

      // Closes the dialog opened in onPreExecute and calls deleteVersionFile before any result
      // message is shown.
      opciones.progressDialog.dismiss();
      opciones.deleteVersionFile();

      // On this branch restore types "prog" and "plus" show no message, yet onFinished still runs
      // below.
      if (!AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
         if (!restoreType.equals("prog") && !restoreType.equals("plus")) {
            AppUtils.showMessage("Aviso", opciones.backupStatus + "\n" + opciones.restoreStatus);
         }
      } else {
         AppUtils.showMessage("Aviso", opciones.backupStatus);
      }

      if (onFinished != null) {
         onFinished.run();
      }
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      opciones.progressDialog = new ProgressDialog(ctx);
      opciones.progressDialog.setMessage("Restaurando Copia de seguridad, espere por favor...");
      opciones.progressDialog.setIndeterminate(false);
      opciones.progressDialog.setCancelable(false);
      opciones.progressDialog.show();
      // prepareRestore is handed to stopAndRun as its callback rather than called directly; it
      // calls stopAndRun again itself with no callback.
      MainService.stopAndRun(ctx,this::prepareRestore);
   }
}
