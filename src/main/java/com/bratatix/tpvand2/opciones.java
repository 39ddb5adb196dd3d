/*
 * Drives the options screen of the point-of-sale app. onCreate wires dozens of buttons and shows
 * or hides rows by device, user restrictions and cloud flags. The other methods save or restore
 * backups. A restore starts from a file picker, the URL field or the old-format zip; each path
 * asks the user to confirm and, for programming and SQL imports, also asks for a day code. It then
 * hands a file to BackupManager or to the legacy RestoreBackupTask. The three static table lists
 * decide which tables a restore touches, and results pass through static status strings and the
 * static progress bar.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.model.PosTerminal;
import app.model.TpvConfig;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.ProgressDialogs;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.bratatix.tpvand2.activities.SelectMaquinaForRestoreActivity;
import com.bratatix.tpvand2.activities.NorneRexStatusActivity;
import com.bratatix.winex_pda3.R;

import tables.TableFilters;

import util.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.migration.ParameterStore;
import app.migration.ProductButtonSync;

import picker.FilePickCallback;
import picker.FilePicker;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import app.nornerex.NorneRexUtils;

import app.backup.BackupManager;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

import ui.UiThread;
import app.db.MySqlUtil;
import app.drawable.ButtonDrawables;
import files.FileHandle;
import app.ui2.Logger2;
import app.storage.BackupStorage;

/**
 * Views are kept in fields so that listener classes, which receive this activity, can reach them
 * after onCreate. The static ones are replaced by every new onCreate, so static code always works
 * on the views of the most recently created screen.
 */
public class opciones extends FragmentActivity {
	private Button asignarImpresorasButton;
	private Button plantillasImpresionButton;
	LinearLayout mainGroupLayout;
	private LinearLayout massivePriceLayout;
	private Button copiaMotor2Button;
	private LinearLayout copiasMotor2Layout;
	private Button antifraudeCuentasButton;
	private Button cerrarButton;
	private Button acercaDeButton;
	Database dbHelper;
	/**
	 * Holds the text of the latest exception caught by restoreDatabaseFromCopy or saveLocalCopy.
	 * It is appended after " E." in the status strings those methods build.
	 */
	private static String lastError;
	/**
	 * Static so that static routines such as restoreDatabaseFromCopy can move it. It stays null
	 * until an onCreate runs, which is why some callers check for null before using it.
	 */
	static ProgressBar progressBar;
	EditText restoreUrlEditText;
	static ProgressDialog progressDialog;
	/**
	 * Gathers one line for each table whose data file is missing or fails to load in
	 * restoreDatabaseFromCopy. It is reset to empty at the start of each run, so it only describes
	 * the latest run.
	 */
	static String restoreErrors = "";
	/**
	 * Outcome text of saveLocalCopy and restoreDatabaseFile. extractAndRestoreLocalCopy returns
	 * it, and afterOldBackupImport treats an empty value as success, so any non-empty text counts
	 * as a failure.
	 */
	static String backupStatus = "";
	/**
	 * Only written when restoreDatabaseFromCopy cannot read external storage or fails outside the
	 * per-table loop. A run that succeeds leaves the previous value in place.
	 */
	static String restoreStatus = "";
	/**
	 * FastDateFormat is immutable and thread-safe, so one shared instance can be used from any
	 * thread. The pattern gives names such as copia_manual_<yyyy-MM-dd_HHmmss>.zip, which are
	 * unique to the second.
	 */
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd_HHmmss");
/**
 * Tables that no restore loads. They are removed from the programming and plus table sets, and the
 * legacy loader never truncates or reloads them. Matching there uses containsString, which is
 * exact and case-sensitive.
 */
private static String[] skippedTables = {
		"adj_exptes",
		"b4export",
		"b4import",
		"p1export",
		"p1import",
		"p2export",
		"horas",
		"p2import",
		"p1011997_nueva",
		"p20119972",
		"qt1011997",
		"qt2011997",
		"semanas",
		"table2",
		"ultimamod",
		"meses",
		"pdacuentasasubir"
};
	/**
	 * Copied into an array once, when the class loads, from TableFilters.tableNames. Later changes
	 * to that collection do not reach this array. It is excluded from the programming and plus
	 * restores, and it is the whole table set of the sales restore.
	 */
	private static String[] progTables = TableFilters.tableNames.toArray(new String[0]);
	/**
	 * Tables that the plus restore leaves alone in addition to progTables. The plus set is every
	 * local table minus progTables, this list and skippedTables. semanas also appears in
	 * skippedTables, so listing it here changes nothing.
	 */
	private static String[] plusTables = {
			"accesos",
			"accesos_empresa",
			"accesos_empresa_nueva",
			"accesos_nueva",
			"b3011997",
			"botones",
			"carac_habit",
			"codescape",
			"concpagos",
			"config",
			"cl011997",
			"dcto_clte",
			"de011997",
			"descuentos",
			"detallescomanda",
			"datafonos",
			"empresas",
			"enroll",
			"fpagos",
			"fcobros",
			"fcobros_puestos",
			"impresoras",
			"incidencias",
			"invitables",
			"ivas",
			"mesas",
			"monedas",
			"nomgruposcocina",
			"nomtarifas",
			"objetos",
			"otros",
			"periodos",
			"permisos",
			"plantilla",
			"parametros",
			"parametros_v3",
			"parametros2",
			"parametrosvarios",
			"pcocinacolorestiempos",
			"precierres",
			"puestos",
			"puntoventa",
			"reparacion",
			"reservas",
			"seccion",
			"semanas",
			"tarifas",
			"tarifas_horas",
			"tipos",
			"usuarios",
			"zonas"};
	Button salasButton;
	/**
	 * Static button references outlive the activity that found them. Each onCreate points them at
	 * the new layout's buttons.
	 */
	static Button ivasButton;
	private static Button descuentosButton;
	LinearLayout otrosLayout;
	static Button configurarButton;
	static Button masOpcionesConf2025Button;
	private TextView copiasTextView;
	private TextView otrosTextView;
	static Button puestosButton;
	static Button operariosButton;
	static Button lOperariosButton;

	/**
	 * A plus restore from the URL needs only the ADMIN right and one confirmation. The programming
	 * and SQL variants also require the day code from showCodeDialog.
	 */
	private void onRestorePlusUrlClick(View view) {
		if (!Database.checkAccess(this, "ADMIN")) {
			return;
		}
		Dialogs.confirm("RESTAURAR PLUS DESDE URL? SE SUSTITUIRAN LOS DATOS", () -> restorePlusFromUrl());
	}

	/**
	 * The flag triple (false, true, false) makes dispatchRestoreByType call restorePlusCopy once
	 * the download finishes.
	 */
	private void restorePlusFromUrl() {
		downloadRestoreUrl(false, true, false);
	}

	private void onGruposCombinacionClick(View view) {
		startActivity(new Intent(this, grupos_combinacion.class));
	}

	/**
	 * Reads the URL field on the UI thread, then downloads in the background. The three flags
	 * travel unchanged to dispatchRestoreByType.
	 */
	private void downloadRestoreUrl(boolean isProgramacion, boolean isPlusRestore, boolean isDumpRestore) {
		String url = restoreUrlEditText.getText().toString().trim();
		// A field holding only spaces trims to empty and stops here with an error, before any
		// dialog opens.
		if (url.isEmpty()) {
			Dialogs.showError(getString(R.string.URL_DESCARGAR_VACIA));
			return;
		}

		ProgressDialog progressDialog = ProgressDialogs.showDeterminate(this, "Descargando copia");
		// AsyncTask.execute runs the lambda on a background executor, so the download does not
		// block the UI thread while the determinate dialog is shown.
		AsyncTask.execute(() -> downloadAndRestore(url, progressDialog, isProgramacion, isPlusRestore, isDumpRestore));
	}

	/**
	 * Runs on the background thread. It downloads the URL through ResourceSync for the current
	 * terminal session, reports a failed result or an exception in an error dialog, and only on
	 * success hands the saved file to the UI thread for restoring.
	 */
	private void downloadAndRestore(String url, ProgressDialog dialog, boolean isProgramacion, boolean isPlusRestore, boolean isDumpRestore) {
		ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
		UploadResult result = null;
		try {
			result = resourceSync.downloadBackup(url);
			if (!result.isSuccess()) {
				Dialogs.showError(result.getMessage());
			}
		} catch (Exception dbException) {
			Dialogs.showError("Error restaurando copia", dbException);
		}
		// The dialog is dismissed on every path, success, failure result or exception, before the
		// early return below.
		ProgressDialogs.dismissDialog(dialog);
		if (result == null || !result.isSuccess()) {
			return;
		}
		// On success the result's message is the local path of the downloaded file, not text meant
		// for the user.
		final FileHandle backupFile = new FileHandle(result.getMessage());
		// Posted back to the UI thread because the restore routines open dialogs and start
		// BackupManager work from there.
		UiThread.post(() -> dispatchRestoreByType(isProgramacion, backupFile,
		isPlusRestore, isDumpRestore));
	}

	/**
	 * The first true flag wins, in the order programming, plus, dump. All three receive true as
	 * their second argument, which marks a restore that came from a URL. If every flag is false,
	 * nothing happens.
	 */
	private void dispatchRestoreByType(boolean isProgramacion, FileHandle backupFile, boolean isPlusRestore, boolean isDumpRestore) {
		if (isProgramacion) {
			restoreProgramacionCopy(backupFile, true);
		} else if (isPlusRestore) {
			restorePlusCopy(backupFile, true);
		} else if (isDumpRestore) {
			restoreDumpCopy(backupFile, true);
		}
	}

	private void onRestoreProgramacionUrlClick(View view) {
		if (!Database.checkAccess(this, "ADMIN")) {
			return;
		}
		// The confirmation only appears after the correct day code is typed. A wrong code closes
		// the path silently.
		showCodeDialog(() -> confirmRestoreProgramacionFromUrl());
	}

	private void restoreProgramacionFromUrl() {
		downloadRestoreUrl(true, false, false);
	}

	private void confirmRestoreProgramacionFromUrl() {
		Dialogs.confirm("RESTAURAR PROGRAMACION DESDE URL? SE SUSTITUIRAN LOS DATOS", () -> restoreProgramacionFromUrl());
	}

	/**
	 * Opening the status screen needs the ADECTBAI access right instead of ADMIN.
	 */
	private void onNorneRexStatusClick(View view) {
		if (!Database.checkAccess(this, "ADECTBAI")) {
			return;
		}
		Intent intent = new Intent(this, NorneRexStatusActivity.class);
		startActivity(intent);
	}

	private void onRestoreSqlUrlClick(View view) {
		if (!Database.checkAccess(this, "ADMIN")) {
			return;
		}
		// An SQL import uses the same gate as the programming restore: day code first, then a
		// confirmation, then a download with the dump flag.
		showCodeDialog(() -> confirmSqlImportFromUrl());
	}

	private void confirmSqlImportFromUrl() {
		Dialogs.confirm("IMPORTAR CONFIGURACION DESDE URL? SE SUSTITUIRAN LOS DATOS", () -> downloadSqlScript());
	}

	private void downloadSqlScript() {
		downloadRestoreUrl(false, false, true);
	}

	/**
	 * Accepts only a file whose name ends in .zip, ignoring case, so both Copia.ZIP and copia.zip
	 * pass. A directory or any other name shows an error and never reaches the callback.
	 */
	private static void validateZipSelection(FilePickCallback callback, FileHandle pickedFile) {
		if (pickedFile.isDirectory() || !pickedFile.getName().toLowerCase().endsWith(".zip")) {
			AppUtils.showMessage("ERROR", "Por favor seleccione un archivo \".zip\".");
			return;
		}
		// A null callback is allowed. The check and error message still run, but nothing is handed
		// on.
		if (callback != null) {
			callback.onFileReady(pickedFile);
		}
	}

	/**
	 * Restores configuration from the picked file. In JSON mode it parses the file and applies
	 * parameters and buttons, then offers a restart. Otherwise it restores through BackupManager
	 * when the file is a restorable backup, or falls back to the legacy task.
	 */
	private void restoreFromConfigFile(FileHandle pickedFile) {
		if (AppFlags.isJsonFormat) {
			try {
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(pickedFile.getFile()));
				JsonValue configJson = com.eclipsesource.json.Json.parse(IOUtils.toString(stream, "UTF-8"));
				stream.close();
				JsonObject parametrosJson = null;
				JsonObject botonesJson = null;
				// Two JSON shapes are accepted. A wrapper {"parametros": {...}, "botones": {...}}
				// is split into its two parts. A bare object is taken whole as the parameters, and
				// the buttons stay null when passed to saveButtons. A wrapper with parametros but
				// no botones reaches the catch block and shows an error.
				parametrosJson = configJson.asObject();
				if (configJson.asObject().get("parametros") != null) {
					parametrosJson = configJson.asObject().get("parametros").asObject();
					botonesJson = configJson.asObject().get("botones").asObject();
				}
				ParameterStore.applyJson(parametrosJson);
				ProductButtonSync.saveButtons(botonesJson);
				// The app is restarted only after the user closes this message, so the new
				// parameters take effect on the next start.
				Dialogs.showInfo("Importado con exito desde: " + pickedFile.getName(), () -> restartApplication());
			} catch (Exception e) {
				// Any failure, whether I/O, parsing or applying, is logged under the code
				// IMP-PAR-SD and shown with its full stack trace.
				AppUtils.logError("IMP-PAR-SD", e);
				Dialogs.showError("Error importando parametros:\n" + Log
				.getStackTraceString(e));
			}
		} else {
			// A file that cannot even be checked counts as not restorable, so it goes to the
			// legacy task rather than stopping with an error.
			boolean restorableBackup = false;
			try {
				restorableBackup = BackupManager.isRestorableBackup(pickedFile.getFile());
			} catch (Exception ignored) {}
			if (restorableBackup) {
				new BackupManager().restoreFromFile(this, pickedFile.getPath(), true, true,
						new OperationCompletionListener(this));
			} else {
				// The empty type string asks the legacy task for a full restore, and
				// RestoreRestartTask is its follow-up.
				RestoreBackupTask restoreTask = new RestoreBackupTask(this, pickedFile.getFile(), "",
						new RestoreRestartTask(this));
				restoreTask.execute(new String[]{""});
				// execute returns at once, so the serie file on external storage is deleted while
				// the restore task may still be running.
				File dataDir = null;
				dataDir = Environment.getExternalStorageDirectory();
				File dataFile = new File(dataDir, "serie");
				if (dataFile.exists()) {
					dataFile.delete();
				}
			}
		}
	}

	/**
	 * Confirms a full configuration restore. A null file, such as a cancelled pick, returns before
	 * anything shows. The progress bar becomes visible before the dialog, and cancelling hides it
	 * again.
	 */
	private void confirmRestoreCopy(CharSequence message, FileHandle pickedFile) {
		if (pickedFile == null) {
			return;
		}
		// Pauses for one second through ThreadUtils.sleep before the progress bar and dialog
		// appear, on whichever thread delivered the picked file.
		ThreadUtils.sleep(1000L);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		Dialogs.confirm(this, "CONFIRME QUE DESEA RESTAURAR", message.toString(), true,
				() -> restoreFromConfigFile(pickedFile),
				() -> onRestoreCopyCancelled());
	}

	/**
	 * Confirming starts restorePlusCopy with false as its second argument, marking a local file
	 * rather than a URL download.
	 */
	private void confirmRestorePlus(CharSequence message, FileHandle pickedFile) {
		if (pickedFile == null) {
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		Dialogs.confirm(this, "CONFIRME QUE DESEA RESTAURAR LOS DATOS DE PLUS", message.toString(), true,
				() -> startRestorePlus(pickedFile),
				() -> onRestorePlusCancelled());
	}

	private void confirmRestoreProgramacion(CharSequence message, FileHandle pickedFile) {
		if (pickedFile == null) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		Dialogs.confirm(this, "CONFIRME QUE DESEA RESTAURAR LOS DATOS DE PROGRAMACI\u00d3N", message.toString(), true,
				() -> startRestoreProgramacion(pickedFile),
				() -> onRestoreProgramacionCancelled());
	}

	/**
	 * On confirmation, runs the old-format import and then the callback. Cancelling runs an empty
	 * handler, so nothing else happens.
	 */
	final void confirmThenRun(String title, CharSequence message, Runnable callback) {
		Dialogs.confirm(this, title, message.toString(), true,
				() -> afterOldBackupImport(callback),
				() -> onOldBackupImportCancelled());
	}

	/**
	 * The import counts as a success only when extractAndRestoreLocalCopy returns an empty string.
	 * Any other text is shown as an error, and the callback is skipped.
	 */
	private void afterOldBackupImport(Runnable callback) {
		String restoreWarning = extractAndRestoreLocalCopy();
		if (restoreWarning.equals("")) {
			// Reconnects before the delete, because the database file was just replaced. The
			// delete clears this machine's parametros2 rows, keyed by clave_paso, but keeps
			// CLAVE_ACTIVACION and every key starting with CLVACT_.
			Database.tryConnect();
			Database.executeDelete("delete from parametros2 where clave<>'CLAVE_ACTIVACION' and clave not like 'CLVACT_%' and clave_paso='"
					+ Tpvand2Application.getMachineId() + "'");
			Dialogs.showInfo("Finalizada la importaci\u00f3n desde sistema de backup antiguo");
			if (callback != null) {
				callback.run();
			}
		} else {
			Dialogs.showError(restoreWarning);
		}
	}

	/**
	 * Restores sales data from a picked file. Only copies that BackupManager can read are
	 * supported. Older copies get an info message and no fallback to RestoreBackupTask, unlike the
	 * programming and plus restores.
	 */
	private void restoreSalesCopy(FileHandle pickedFile) {
		boolean restorableBackup = false;
		try {
			restorableBackup = BackupManager.isRestorableBackup(pickedFile.getFile());
		} catch (Exception e) {
			Logger2.error("Error restaurando copia, no se puede leer o no es valida", e);
			Dialogs.showError(e.toString());
			return;
		}
		if (restorableBackup) {
			// The table set is exactly progTables, in lower case, with nothing added from the live
			// database.
			HashSet<String> tablesSet = new HashSet<>();
			String[] progTables = opciones.progTables;
			int progTablesLen = progTables.length;
			for(int progTablesIdx = 0; progTablesIdx < progTablesLen; ++progTablesIdx) {
				String tableName = progTables[progTablesIdx];
				tablesSet.add(tableName.toLowerCase());
			}
			new BackupManager()
					.restoreDatabase(this, pickedFile.getPath(), false, tablesSet, false, true, true, new OptionsCallback(this));
		} else {
			Dialogs.showInfo("Funcion no soportada con copias antiguas");
		}
	}

	/**
	 * In JSON mode the picker opens on tpv/copias/configPDA.json. Otherwise a directory picker
	 * opens in the backup folder, and OpcionesFilePickerListener passes the chosen file to the
	 * callback.
	 */
	private void pickBackupFile(FilePickCallback callback) {
		if (AppFlags.isJsonFormat) {
			FilePicker.chooseExistingFile(this,
					new FileHandle(Environment.getExternalStorageDirectory(),
							"tpv/copias/configPDA.json"), true, callback);
		} else {
			FilePicker.chooseFromDirectory(this, FilePickerActivity.class, false, false, false, 2,
					BackupStorage.backupDir(this, "").getFile()
							.getAbsolutePath(),
					new OpcionesFilePickerListener(this, callback));
		}
	}
	/**
	 * The requestId argument is not used. Only the label is passed on, as the confirmation
	 * message.
	 */
	final void pickRestorePlus(String requestId, CharSequence label) {
		pickBackupFile(result -> confirmRestorePlus(label, result));
	}

	private void confirmRestoreVentas(CharSequence message, FileHandle pickedFile) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		Dialogs.confirm(this, "CONFIRME QUE DESEA RESTAURAR LOS DATOS DE VENTAS", message.toString(), true,
				() -> restoreSalesCopy(pickedFile),
				() -> onRestoreVentasCancelled());
	}

	final void pickRestoreVentas(String requestId, CharSequence label) {
		pickBackupFile(result -> confirmRestoreVentas(label, result));
	}

	final void pickRestoreCopy(String requestId, CharSequence label) {
		pickBackupFile(result -> confirmRestoreCopy(label, result));
	}

	/**
	 * Posts RestoreRestartTask to the UI thread 100 ms later, so the current dialog or callback
	 * finishes first.
	 */
	final void scheduleDelayedRestore() {
		UiThread.postDelayed(100L, new RestoreRestartTask(this));
	}

	/**
	 * Like scheduleDelayedRestore, but passes RestoreUrlRunnable the flag that says whether the
	 * restore came from a URL.
	 */
	final void scheduleDelayedAction(boolean isRemoteRestore) {
		UiThread.postDelayed(100L, new RestoreUrlRunnable(this, isRemoteRestore));
	}

	final void pickRestoreProgramacion(String requestId, CharSequence label) {
		pickBackupFile(result -> confirmRestoreProgramacion(label, result));
	}

	final void showAboutDialog() {
		AboutDialog dialog = new AboutDialog(this);
		dialog.show();
	}

	/**
	 * Without storage permission it only asks for it and returns. The user has to start the backup
	 * again once permission is granted.
	 */
	final void createManualBackup(FilePickCallback callback) {
		if (!BackupStorage.hasStoragePermission(this)) {
			BackupStorage.requestStoragePermission(this);
			return;
		}
		// The suggested target is a new zip in the backup folder whose name carries the current
		// time. The picked target still has to pass validateZipSelection.
		FileHandle targetFile = BackupStorage.backupDir(this,
				"copia_manual_" + dateFormat.format(new Date()) + ".zip");
		FilePicker.chooseSaveTarget(this, targetFile, true,
				result -> opciones.validateZipSelection(callback, result));
	}

	final void openAsignarImpresoras() {
		startActivity(new Intent(this, asignar_impresoras.class));
	}

	/**
	 * Exact, case-sensitive comparison. The loader passes table names as SHOW TABLES returns them,
	 * so a name in a different case from the lists, such as Config against config, does not match.
	 */
	private static boolean containsString(String value, String[] array) {
		for (int i = 0; i < array.length; i++) {
			if (value.equals(array[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Extracts every entry of the zip under destDir, creating destDir first if needed. Any
	 * IOException is rethrown wrapped in a RuntimeException, so callers must catch
	 * RuntimeException, as extractAndRestoreLocalCopy does.
	 */
	static void unzipFile(String zipFilePath, String destDir) {
		File dir = new File(destDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		byte[] buffer = new byte[1024];
		try {
			// The canonical destination path is computed once and each entry is compared against
			// it. This resolves .. segments and symbolic links.
			String destPath = dir.getCanonicalPath();
			FileInputStream fis = new FileInputStream(zipFilePath);
			ZipInputStream zis = new ZipInputStream(fis);
			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
				String fileName = ze.getName();
				File newFile = new File(destDir + File.separator + fileName);
				String entryPath = newFile.getCanonicalPath();
				// An entry must resolve to destDir itself or somewhere below it. With destDir
				// /x/temp, the entry ../a.db resolves to /x/a.db, so both streams are closed and
				// an IOException names the entry.
				if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
					zis.close();
					fis.close();
					throw new IOException("Entrada fuera del directorio de destino: " + fileName);
				}
				// Names ending in / are directory entries, which are only created. Files have
				// their parent folders made first, then are copied in 1024-byte chunks until read
				// returns no more bytes.
				if (!fileName.endsWith("/")) {
					System.out.println("Unzipping to " + newFile.getAbsolutePath());
					new File(newFile.getParent()).mkdirs();
					FileOutputStream fos = new FileOutputStream(newFile);
					for (int len = zis.read(buffer); len > 0; len = zis.read(buffer)) {
						fos.write(buffer, 0, len);
					}
					fos.close();
				} else {
					newFile.mkdirs();
					newFile.mkdir();
				}
				zis.closeEntry();
			}
			zis.closeEntry();
			zis.close();
			fis.close();
			return;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// The notice goes after the status of the restore, which the closing message shows in every mode
	static void showReinstallNotice(String notice) {
		// restoreDatabaseFile overwrites backupStatus, so a notice appended before that call is
		// lost. It only survives when appended after the restore has set its status.
		backupStatus += notice;
	}

	/**
	 * The name starts as version2. It becomes version1 when isVersion1 is set, or version3 when
	 * the mode is not classic and the extended variant is on. JSON mode overrides all of these
	 * with version4, so with isVersion1 and isJsonFormat both set, version4 is deleted.
	 */
	static void deleteVersionFile() {
		String versionFileName = "version2";
		if (AppFlags.isVersion1) {
			versionFileName = "version1";
		} else if ((!AppFlags.isClassicMode) && (AppFlags.extendedVariant)) {
			versionFileName = "version3";
		}
		if (AppFlags.isJsonFormat) {
			versionFileName = "version4";
		}
		File path = null;

		path = Environment.getExternalStorageDirectory();

		File versionFile = new File(path, versionFileName);
		versionFile.delete();
	}

	/**
	 * Opens a title-less calculator dialog. Whatever is entered comes back as label, and
	 * checkDayCode runs the callback only on a match.
	 */
	private void showCodeDialog(Runnable callback) {
		Dialog calcDialog = new CalcDialog(this, "9", 0.0D, null, (label, text, line, quantity) -> opciones.checkDayCode(callback, label, text, line, quantity));
		calcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		calcDialog.show();
	}

	/**
	 * Recurses through every nested ViewGroup and paints each nested LinearLayout light gray. The
	 * group passed in is not painted itself; only its descendants are.
	 */
	private void tintLinearLayouts(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				tintLinearLayouts((ViewGroup) child);
				if (child instanceof LinearLayout) {
					((LinearLayout) child).setBackgroundColor(Database.colorLightGray);
				}
			}
		}
	}

	// The expected code is the weekday (Monday = 1 ... Sunday = 7) times 1535 times the day of the month
	private static void checkDayCode(Runnable callback, String label, String text, OrderLine line, int quantity) {
		// Fields 7 and 5 are DAY_OF_WEEK, where Sunday is 1, and DAY_OF_MONTH. Subtracting 1 turns
		// Sunday into 0, which is then mapped to 7. On Wednesday the 10th: 4 - 1 = 3, and 3 * 1535
		// * 10 = 46050.
		Calendar cal = Calendar.getInstance();
		int day = cal.get(7) - 1;
		if (day == 0) {
			day = 7;
		}
		day *= 1535 * cal.get(5);
		// Only an exact text match runs the callback. A wrong or null entry does nothing and shows
		// no message.
		if (AppUtils.nullToEmpty(label).equals("" + day)) {
			callback.run();
		}
	}

	/**
	 * Picks the terminal whose step settings are copied before a restore. With exactly one
	 * terminal row, that one is used. Otherwise it is the terminal whose step key equals this
	 * machine's id. When neither applies, including an empty list, a message is posted after 500
	 * ms and the selection activity opens, with a listener carrying completion and dialog.
	 */
	public void selectMachineForRestore(boolean dialog, Runnable completion) {
		try {
			List<PosTerminal> machines = PosTerminal.loadAll();
			if (machines.size() == 1) {
				ParameterStore.copyStepConfig(machines.get(0));
				// With dialog true, RestoreConfirmRunnable is posted to continue. Otherwise
				// completion runs at once, and a null completion is skipped.
				if (dialog) {
					UiThread.post(new RestoreConfirmRunnable(this, completion));
				} else if (completion != null) {
					completion.run();
				}
				return;
			}
			for (PosTerminal machine : machines) {
				if (machine.getStepKey().equals(Tpvand2Application.getMachineId())) {
					ParameterStore.copyStepConfig(machine);
					if (dialog) {
						UiThread.post(new RestoreConfirmRunnable(this, completion));
					} else if (completion != null) {
						completion.run();
					}
					return;
				}
			}
		} catch (SQLException dbException) {
			throw new RuntimeException(dbException);
		}
		UiThread.postDelayed(500L, new ShowSelectMachineMessage(this));
		SelectMaquinaForRestoreActivity.start(this, new OpcionesDismissListener(this, completion, dialog));
	}

	/**
	 * For a backup BackupManager can read, restores the local tables except progTables and
	 * skippedTables, and tells OpcionesTaskCallback whether the file came from a URL. Other files
	 * go to the legacy RestoreBackupTask with type prog. An unreadable file shows the exception
	 * and stops.
	 */
	private void restoreProgramacionCopy(final FileHandle pickedFile, final boolean isRemoteRestore) {
		boolean restorableBackup = false;
		try {
			restorableBackup = BackupManager.isRestorableBackup(pickedFile.getFile());
		} catch (Exception e) {
			Logger2.error("Error restaurando copia, no se puede leer o no es valida", e);
			Dialogs.showError(e.toString());
			return;
		}
		if (restorableBackup) {
			HashSet<String> tablesToImport = new HashSet<>();
			try {
				// Names come from the live database, so a table that exists only in the copy is
				// never in the set. They are lower-cased so that the removals below match.
				for (String tableName : MySqlUtil.listTableNames(Database.getConnection())) {
					tablesToImport.add(tableName.toLowerCase());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			for (String tableName : progTables) {
				tablesToImport.remove(tableName.toLowerCase());
			}

			for (String skippedTable : skippedTables) {
				tablesToImport.remove(skippedTable.toLowerCase());
			}

			// The set passed here also names the tables to restore. With local tables t1, t2 and
			// ajuste_x, where t1 is in progTables, the set is {t2, ajuste_x}.
			new BackupManager().restoreDatabase(this, pickedFile.getPath(), false, tablesToImport, false, true, true, new OpcionesTaskCallback(this, isRemoteRestore));
		} else {
			// The legacy path takes the prog type and a DeferredFlagRunnable carrying the URL
			// flag. As in restoreFromConfigFile, the serie file is deleted while the task may
			// still run.
			RestoreBackupTask restoreTask = new RestoreBackupTask(this, pickedFile.getFile(), "prog", new DeferredFlagRunnable(this, isRemoteRestore));
			restoreTask.execute(new String[]{""});
			File dataDir = null;
			dataDir = Environment.getExternalStorageDirectory();
			File dataFile = new File(dataDir, "serie");
			if (dataFile.exists()) {
				dataFile.delete();
			}
		}
	}

	/**
	 * Works like the programming restore, but also removes plusTables. The set is every local
	 * table minus progTables, plusTables and skippedTables. For tables t1, zonas and t2, with t1
	 * in progTables, only t2 remains, because zonas is in plusTables.
	 */
	private void restorePlusCopy(final FileHandle pickedFile, final boolean isSdRestore) {
		boolean restorableBackup = false;
		try {
			restorableBackup = BackupManager.isRestorableBackup(pickedFile.getFile());
		} catch (Exception e) {
			Logger2.error("Error restaurando copia, no se puede leer o no es valida", e);
			Dialogs.showError(e.toString());
			return;
		}
		if (restorableBackup) {
			HashSet<String> tablesSet = new HashSet<>();
			try {
				for (String tableName : MySqlUtil.listTableNames(Database.getConnection())) {
					tablesSet.add(tableName.toLowerCase());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			for (String tableName : progTables) {
				tablesSet.remove(tableName.toLowerCase());
			}
			for (String tableName : plusTables) {
				tablesSet.remove(tableName.toLowerCase());
			}
			for (String tableName : skippedTables) {
				tablesSet.remove(tableName.toLowerCase());
			}

			new BackupManager().restoreDatabase(this, pickedFile.getPath(), false, tablesSet, false, true, true, new OpcionesCallback(this));
		} else {
			// The legacy plus restore gets no completion runnable, so no follow-up task is
			// scheduled after it.
			RestoreBackupTask restoreTask = new RestoreBackupTask(this, pickedFile.getFile(), "plus", null);
			restoreTask.execute(new String[]{""});
			File dataDir = null;
			dataDir = Environment.getExternalStorageDirectory();
			File dataFile = new File(dataDir, "serie");
			if (dataFile.exists()) {
				dataFile.delete();
			}
		}
	}

	/**
	 * Accepts only files BackupManager can read, and warns that the copy is not a dump otherwise.
	 * There is no legacy fallback for this restore type.
	 */
	private void restoreDumpCopy(FileHandle pickedFile, boolean isSdRestore) {
		boolean restorableBackup = false;
		try {
			restorableBackup = BackupManager.isRestorableBackup(pickedFile.getFile());
		} catch (Exception e) {
			Logger2.error("Error restaurando copia, no se puede leer o no es valida", e);
			Dialogs.showError(e.toString());
			return;
		}
		if (!restorableBackup) {
			Dialogs.showWarning("La copia indicada no es tipo dump");
			return;
		}
		// Gets an empty table set and true as the fifth argument, where every other restore passes
		// false. OperationCompletionListener handles the end.
		new BackupManager().restoreDatabase(this, pickedFile.getPath(), false, new HashSet<>(), true, true, true, new OperationCompletionListener(this));
	}

	/**
	 * Legacy loader. For each table in the live MySQL schema, it truncates the table and
	 * bulk-loads copiamy/<table>.txt from copyDir with LOAD DATA LOCAL INFILE. restoreType chooses
	 * the tables: "" takes all but skippedTables, "prog" also leaves out progTables, and "plus"
	 * also leaves out plusTables. A failure in one table is added to restoreErrors and the loop
	 * carries on.
	 */
	static void restoreDatabaseFromCopy(String restoreType, File copyDir) {
		String lastStatus;
		try {
			File sdDir = Environment.getExternalStorageDirectory();
			AppUtils.logEvent("RES_COPIA", "RESTAURAR COPIA DE SEGURIDAD", restoreType, "", 0, 0.0D, 0, true, "");
			restoreErrors = "";
			// Unreadable external storage ends the run at once with the failure status. No table
			// is touched, and restoreErrors was already cleared.
			if (!sdDir.canRead()) {
				restoreStatus = "NO HA SIDO POSIBLE RESTAURAR";
				return;
			}
			// SHOW TABLES runs once only to count rows for the progress bar maximum. It runs again
			// below because counting used up this result set.
			ResultSet dbTables = Database.query("SHOW TABLES");
			int tableCount = 0;
			while (dbTables.next()) {
				tableCount++;
			}
			if (progressBar != null) {
				progressBar.setMax(tableCount);
			}
			dbTables = Database.query("SHOW TABLES");
			ResultSet versionResult = Database.query("SELECT VERSION()");
			String mysqlVersion = "";
			try {
				while (versionResult.next()) {
					mysqlVersion = versionResult.getString(1);
				}
				versionResult.close();
			} catch (Exception versionException) {
			}
			String characterSet = "";
			// Unless the server version string contains 5.0.22, the database character set is
			// read. A latin1 schema gets CHARACTER SET UTF8 added to every load, so the text files
			// are read as UTF-8.
			if (!mysqlVersion.contains("5.0.22")) {
				ResultSet result = Database.query("SHOW VARIABLES LIKE 'character_set_database'");
				String databaseCharset = "";
				try {
					while (result.next()) {
						databaseCharset = result.getString(2);
					}
					if (databaseCharset.contains("latin1")) {
						characterSet = " CHARACTER SET UTF8 ";
					}
					try {
						result.close();
					} catch (Exception closeException) {
					}
				} catch (Exception e) {
				}
			}
			int tablesProcessed = 0;
			// The progress bar advances one step per table, whether that table is loaded, skipped
			// or fails.
			while (dbTables.next()) {
				String loadResult = "";
				tablesProcessed++;
				try {
					if (progressBar != null) {
						progressBar.setProgress(tablesProcessed);
					}
					String backupFile = "copiamy/" + dbTables.getString(1) + ".txt";
					String filePath = new File(copyDir, backupFile).getAbsolutePath();
					File dbFileLocal = new File(filePath);
					String tableName = dbTables.getString(1);
					// Take parametros with type plus: it is not in skippedTables, so the checks go
					// on, and even when progTables lacks it, plusTables excludes it. With type
					// prog, the same table is reloaded unless progTables names it.
					boolean shouldRestore = !containsString(tableName, skippedTables);
					if (shouldRestore) {
						if (restoreType.equals("prog") || restoreType.equals("plus")) {
							shouldRestore = !containsString(tableName, progTables);
						}
						if (restoreType.equals("plus") && shouldRestore) {
							shouldRestore = !containsString(tableName, plusTables);
						}
					}
					// The missing-file check comes before shouldRestore. A missing file for an
					// excluded table is still reported, unless the name is on the fixed ignore
					// list.
					if (!dbFileLocal.exists()) {
						String[] ignoredTables = {"domain_config", "at011997-seg", "cierres-ant", "p2011997-seg", "qt1011997", "qt2011997", "p1011997_nueva", "p20119972", "qt1011997", "qt2011997", "qtcierres", "qtcierres", "fichrecuperados", "fichtratados", "at011997_a", "p1011997_nueva", "p20119972", "tallascolores", "botones", "dbsync_config", "sync_deletions", "dbsync_deletion_processed", "dbsync_deletions", "dbsync_slaves", "sofyweb_config", "carac_habit", "logos_debug", "ofertas_grupos", "ofertas_horarios", "parametros2", "schema_config", "vinc_carac_habit", "vinc_cuentas_habitaciones", "dbsync_transaction_sequence", "dbsync_slave_download_progress", "pedidos_lista", "imp_disponibilidad", "debug_temp_imp", "dibujos_notas", "dbsync_debug_1"};
						if (!Arrays.asList(ignoredTables).contains(dbTables.getString(1))) {
							restoreErrors = restoreErrors + "No existe: " + dbFileLocal + "\n";
						}
					} else if (shouldRestore) {
						// The table is emptied and its counter reset before loading, so the copy's
						// rows replace the current rows instead of merging with them. A load that
						// fails after this leaves the table without its old rows.
						Database.executeDelete("truncate table " + dbTables.getString(1));
						Database.executeUpdate("ALTER TABLE " + dbTables.getString(1) + " AUTO_INCREMENT = 0");
						// For table zonas on a latin1 database, this reads LOAD DATA LOCAL INFILE
						// '<copyDir>/copiamy/zonas.txt' INTO TABLE zonas CHARACTER SET UTF8 FIELDS
						// TERMINATED BY ',' LINES TERMINATED BY '\n'.
						String loadQuery = "LOAD DATA LOCAL INFILE '" + filePath + "' INTO TABLE "
								+ dbTables.getString(1) + " " + characterSet
								+ "FIELDS TERMINATED BY ',' LINES TERMINATED BY '\n'";
						// The second field of enroll rows is read into @var1 and stored in
						// template through unhex. The column file below is then skipped for this
						// table, because its path contains enroll.
						if (AppUtils.nullToEmpty(dbTables.getString(1)).equals("enroll")) {
							loadQuery = "LOAD DATA LOCAL INFILE '" + filePath + "' INTO TABLE "
									+ dbTables.getString(1) + " " + characterSet
									+ "FIELDS TERMINATED BY ',' LINES TERMINATED BY '\n'" +
									"(id,@var1,id_cl, imagen) " +
									"set template = unhex(@var1)";
						}
						// The optional "<table>_.txt" file lists the column order of the data file
						String columnsFilePath = "copiamy/" + dbTables.getString(1) + "_.txt";
						File columnsFile = new File(new File(copyDir, columnsFilePath).getAbsolutePath());
						if (columnsFile.exists() && !columnsFile.toString().contains("enroll")) {
							FileInputStream columnsInput = new FileInputStream(columnsFile);
							DataInputStream dataStream = new DataInputStream(columnsInput);
							InputStreamReader inputReader = new InputStreamReader(dataStream);
							BufferedReader bufferedReader = new BufferedReader(inputReader);
							String previousLine = "";
							String nextLine;
							// Joins every line of the column file, trimmed, into one string. A
							// line is dropped only when it equals everything gathered so far, so a
							// leading empty line disappears. The lines ID,NOMBRE and ,PRECIO give
							// ID,NOMBRE,PRECIO.
							while ((nextLine = bufferedReader.readLine()) != null) {
								if (!previousLine.equals(nextLine)) {
									previousLine = previousLine + AppUtils.nullToEmpty(nextLine).trim();
								}
							}

							// Wraps each name in backticks, so ID,NOMBRE becomes `ID`,`NOMBRE`.
							// The replacements that follow can then match whole names.
							String columnNames = "`" + previousLine.replace(",", "`,`") + "`";
							// Columns that exist only in the local schema are discarded into @dummy
							boolean needsDummy = Database.executeSilently("SELECT `version` FROM "
									+ dbTables.getString(1) + " LIMIT 1");
							// When Database.executeSilently reports the probe SELECT on the local
							// table as true, the quoted name is swapped for @dummy. LOAD DATA then
							// reads that field into a discarded user variable instead of a column.
							if (needsDummy) {
								columnNames = columnNames.replace("`version`", "@dummy");
							}
							// One probe on __dbsync_seq decides the whole group. When it reports
							// true, all eight sync columns named in the file are sent to @dummy
							// together.
							if (Database.executeSilently("SELECT `__dbsync_seq` FROM "
									+ dbTables.getString(1) + " LIMIT 1")) {
								columnNames = columnNames.replace("`__dbsync_seq`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_master_pk`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_dirty`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_pending_upload`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_partial`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_master_partial`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_uploader_id`", "@dummy");
								columnNames = columnNames.replace("`__dbsync_inserted_flag`", "@dummy");
							}
							if (Database.executeSilently("SELECT `__dbsync_do_not_transfer` FROM "
									+ dbTables.getString(1) + " LIMIT 1")) {
								columnNames = columnNames.replace("`__dbsync_do_not_transfer`", "@dummy");
							}
							bufferedReader.close();
							// Fixed per-table adjustments. For p1011997 the file's ID_REPARACION
							// field loads into NUMERAC_TAKE, and QT_CONSEC and QTCREADO are
							// discarded. logos, logos2 and precierres each drop the named fields.
							if (dbTables.getString(1).equals("p1011997")) {
								columnNames = columnNames.replace("ID_REPARACION", "NUMERAC_TAKE");
							}
							if (dbTables.getString(1).equals("p1011997")) {
								columnNames = columnNames.replace("`QT_CONSEC`", "@dummy");
							}
							if (dbTables.getString(1).equals("p1011997")) {
								columnNames = columnNames.replace("`QTCREADO`", "@dummy");
							}
							if (dbTables.getString(1).equals("logos")) {
								columnNames = columnNames.replace("`ID_ORIG`", "@dummy");
							}
							if (dbTables.getString(1).equals("logos2")) {
								columnNames = columnNames.replace("`ID_PUESTO`", "@dummy");
							}
							if (dbTables.getString(1).equals("logos2")) {
								columnNames = columnNames.replace("`ID_ORIG`", "@dummy");
							}
							if (dbTables.getString(1).equals("precierres")) {
								columnNames = columnNames.replace("`NCTASABIERTAS`", "@dummy");
							}
							if (dbTables.getString(1).equals("precierres")) {
								columnNames = columnNames.replace("`CTASABIERTAS`", "@dummy");
							}
							columnNames.replace("\n", "").replace("\r", "");
							// A column file with no names leaves only backticks, such as ``. In
							// that case no column list is added, and LOAD DATA fills the columns
							// in table order.
							if (!columnNames.replace("`", "").equals("")) {
								loadQuery = loadQuery + " (" + columnNames + ")";
							}
						}
						// Database.loadInto returns the text Ok on success. Anything else is
						// treated as an error message, has the MySQL syntax-exception prefix
						// removed, and is added to restoreErrors under the table name.
						loadResult = Database.loadInto(loadQuery);
						String errorPrefix = "Error com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException: ";
						if (!loadResult.equals("Ok")) {
							restoreErrors = restoreErrors + "Error en " + dbTables.getString(1) + " " + loadResult.replace(errorPrefix, "") + "\n";
						}
					}
				} catch (Exception copyException) {
					// An exception during one table's work is logged with whatever loadResult
					// held, which is empty if the load never ran. The loop then moves to the next
					// table.
					restoreErrors = restoreErrors + "Error en " + dbTables.getString(1) + " " + loadResult.replace("Error com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException: ", "") + "\n";
				}
			}
			return;
		} catch (Exception restoreException) {
			// Reached when the listing queries themselves throw. restoreStatus gets the generic
			// failure text, then " E." and the exception.
			lastError = restoreException.toString();
			lastStatus = "NO HA SIDO POSIBLE RESTAURAR";
		}
		restoreStatus = lastStatus + " E." + lastError;
	}

	/**
	 * Restores the old-format copy from external storage. When tpv/copias/copia.zip exists, it is
	 * unzipped into a fresh temp_<random> folder and the folder above copiamy is used. Otherwise
	 * tpv/copias/copia is used directly. The result is backupStatus, where empty means success, or
	 * an error text.
	 */
	private String extractAndRestoreLocalCopy() {
		File zipFile = new File(Environment.getExternalStorageDirectory(), "tpv/copias/copia.zip");
		boolean shouldDeleteZip = zipFile.exists();
		File familiestmpDir = null;
		File selectedCopyDir = new File(Environment.getExternalStorageDirectory(),
				"tpv/copias/copia");
		// The presence of the zip decides two things: whether it is unpacked, and whether the
		// temporary folder is deleted afterwards.
		if (shouldDeleteZip) {
			familiestmpDir = new File(Environment.getExternalStorageDirectory(),
					"tpv/copias/temp_" + Math.abs((new Random()).nextLong()));
			if (familiestmpDir.exists()) {
				return "Error descomprimiendo: Ya existe " + selectedCopyDir.getAbsolutePath();
			}
			familiestmpDir.mkdirs();
			if (!familiestmpDir.exists()) {
				return "Error descomprimiendo: No pudo crear " + selectedCopyDir.getAbsolutePath();
			}
			try {
				// unzipFile wraps its IOException in a RuntimeException. Catching Exception here
				// turns that, including a rejected entry path, into an error string instead of a
				// crash.
				unzipFile(zipFile.getAbsolutePath(), familiestmpDir.getAbsolutePath());
			} catch (Exception unzipException) {
				return "Error descomprimiendo: " + unzipException.toString();
			}

			// The copy root is the parent of the first copiamy found, so a zip laid out as
			// backup/copiamy/... works as well as one with copiamy at its top.
			File copiamyDir = findDirectoryNamed(familiestmpDir, "copiamy");
			selectedCopyDir = copiamyDir != null ? copiamyDir.getParentFile() : null;
			if (selectedCopyDir == null) {
				return "No se ha encontrado la carpeta copiamy en la copia. Compruebe que es una copia valida.";
			}
		}
		if (!selectedCopyDir.exists() || !selectedCopyDir.isDirectory()) {
			return "No se ha encontrado la copia en la ruta: " + selectedCopyDir.getAbsolutePath();
		}
		// Only the database file inside the chosen folder is copied here. The copiamy table files
		// are not loaded by this path.
		restoreDatabaseFile(selectedCopyDir);
		// Cleanup runs after the database file has already been replaced. A failure while deleting
		// turns the result into an error text even though the copy took place.
		if (shouldDeleteZip) {
			try {
				FileUtils.deleteDirectory(familiestmpDir);

			} catch (Exception e) {
				return
						"Error borrando copia descomprimida despues de restaurar: " + e.toString();
			}
		}
		return backupStatus;
	}

	/**
	 * First checks the direct children by name alone, so a plain file with that name also matches.
	 * Then it descends into each subdirectory in listing order and returns the first match, or
	 * null when there is none.
	 */
	static File findDirectoryNamed(File directory, String subdirectoryName) {
		for (File file : directory.listFiles()) {
			if (file.getName().equals(subdirectoryName)) {
				return file;
			}
		}
		for (File file : directory.listFiles()) {
			if (file.isDirectory()) {
				File requiredSubdirectory = findDirectoryNamed(file, subdirectoryName);

				if (requiredSubdirectory != null) {
					return requiredSubdirectory;
				}
			}
		}
		return null;
	}

	/**
	 * Copies the legacy database file from copyDir over the app's test.db, overwriting it in
	 * 1024-byte chunks. backupStatus ends empty on success. Any IOException, including one while
	 * writing, sets "No existe el fichero" with the path.
	 */
	static void restoreDatabaseFile(File copyDir) {
		File dbFile = null;
		String errorStatus = "";
		try {
			String tempDbFileName = "test2.db";
			String appName = AppUtils.nullToEmpty("winex_pda3");
			// The app name here is a fixed string. copia_pda.db is chosen when it contains pda,
			// and test2.db otherwise.
			if (appName.contains("pda")) {
				tempDbFileName = "copia_pda.db";
			}
			Environment.getExternalStorageDirectory();

			dbFile = new File(copyDir, tempDbFileName);
			InputStream inputStream = new FileInputStream(dbFile.toString());
			String testDbFile = UiThread.getContext().getDatabasePath("test.db").toString();
			OutputStream outputStream = new FileOutputStream(testDbFile, false);
			byte[] buffer = new byte[1024];

			for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream.read(buffer)) {
				outputStream.write(buffer, 0, bytesRead);
			}

			outputStream.flush();
			outputStream.close();
			inputStream.close();
		} catch (IOException fileException) {
			errorStatus = "No existe el fichero: " + dbFile;
			fileException.printStackTrace();
		}
		backupStatus = errorStatus;
	}

	/**
	 * Copies the app's test.db into the copia backup folder, as test2.db or, when flag1 is INF, as
	 * test_inf.db. The progress bar moves through 10, 15, 25, 80 and 100, and the outcome goes
	 * into backupStatus.
	 */
	private void saveLocalCopy(String flag1) {
		try {
			// Without storage permission it only asks for it and returns, leaving backupStatus as
			// it was.
			if (!BackupStorage.hasStoragePermission(this)) {
				BackupStorage.requestStoragePermission(this);
				return;
			}

			FileHandle SD_CARD = BackupStorage
					.backupDir(this, "copia");
			if (!SD_CARD.exists()) {
				SD_CARD.mkdirs();
			}
			File DATA_DIRECTORY = Environment.getDataDirectory();
			progressBar.setMax(100);
			progressBar.setProgress(10);
			String statusMessage = "";
			if (SD_CARD.canWrite()) {
				// Joined onto Environment.getDataDirectory(), this path points at the app's own
				// database file. The doubled slashes resolve as single separators.
				String databasePath = "//data//" + getApplicationContext().getPackageName() + "//databases//test.db";
				progressBar.setProgress(10);
				String backupFileName = "test2.db";
				if (AppUtils.nullToEmpty(flag1).equals("INF")) {
					backupFileName = "test_inf.db";
				}
				File sourceFile = new File(DATA_DIRECTORY, databasePath);
				FileHandle destinationFile = new FileHandle(SD_CARD,
						backupFileName);
				progressBar.setProgress(15);
				if (sourceFile.exists()) {
					FileChannel sourceChannel = (new FileInputStream(sourceFile)).getChannel();
					FileChannel destinationChannel = (new FileOutputStream(destinationFile.getFile())).getChannel();
					progressBar.setProgress(25);
					// Copies the whole source channel, from position 0 for sourceChannel.size()
					// bytes, in one transferFrom call.
					destinationChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
					sourceChannel.close();
					progressBar.setProgress(80);
					destinationChannel.close();
					statusMessage = "SE HA REALIZADO LA COPIA";
				} else {
					statusMessage = "NO HA SIDO POSIBLE GUARDAR";
				}
				progressBar.setProgress(100);
			} else {
				statusMessage = "NO HA SIDO POSIBLE GUARDAR";
			}
			backupStatus = statusMessage;
		} catch (Exception copyException) {
			lastError = copyException.toString();
			backupStatus = "NO HA SIDO POSIBLE GUARDAR" + " E." + lastError;
		}
	}

	/**
	 * Handles request codes in order: 1001 for the storage permission result, 1002 for a chosen
	 * backup directory, then 555, 444 and 12. Only 1001 and 1002 return early; the other codes
	 * fall through to the checks after them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1001) {
			if (BackupStorage.hasStoragePermission(this)) {
				Dialogs.showInfo("Permisos de almacenamiento concedidos. Puede proceder con la copia de seguridad.");
			} else {
				Dialogs.showError("Se requieren permisos de almacenamiento para realizar copias de seguridad en Android 13+.");
			}
			return;
		}
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (intent != null && intent.getData() != null) {
				Uri data = intent.getData();
				// Flag value 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and
				// FLAG_GRANT_WRITE_URI_PERMISSION (2). The chosen folder stays readable and
				// writable across restarts.
				getContentResolver().takePersistableUriPermission(data, 3);
				Dialogs.showInfo("Directorio seleccionado correctamente para copias de seguridad.");
			}
			return;
		}
		if (resultCode == RESULT_OK && requestCode == 555) {
			try {
				intent.getStringExtra("file_path");
			} catch (Exception e) {
			}
		}
		// Code 444 saves the INF copy whatever the result code is, including a cancelled result.
		if (requestCode == 444) {
			saveLocalCopy("INF");
		}
		// Code 12 copies the file named in the file_path extra over test.db, byte for byte. An
		// IOException is only printed, and the user sees no message.
		if (requestCode == 12 && resultCode == RESULT_OK) {
			try {
				File sourceFile = new File(intent.getStringExtra("file_path"));
				InputStream inputStream = new FileInputStream(sourceFile.toString());
				String testDbFile = getApplicationContext().getDatabasePath("test.db").toString();
				OutputStream outputStream = new FileOutputStream(testDbFile, false);
				byte[] buffer = new byte[1024];
				for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream.read(buffer)) {
					outputStream.write(buffer, 0, bytesRead);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the screen in passes. It wires every button to a listener, applies device,
	 * restriction and parameter rules to row visibility, sizes buttons from ScreenMetrics, then
	 * restyles and rearranges. Later passes override earlier ones, so the last statement that
	 * touches a row sets its final state. For example, LY_GRUPOS_COMBINACION is first chosen from
	 * restrictedMode and newCombinationSystem, then hidden by the final block.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppUtils.initActivity(this);
		setContentView(R.layout.fopciones);
		AppUtils.setMainScreenActive(false);
		// Orientation 1 is SCREEN_ORIENTATION_PORTRAIT, which fixes PDA builds to portrait.
		if (AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
			setRequestedOrientation(1);
		}
		if (pendientes.deviceModel.contains("3nod-AJS")) {
			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth, pendientes.screenHeight));
		} else if (pendientes.largeLayout) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			int screenWidth = pendientes.screenWidth;
			// Wide screens get side margins of one fifth of their width. At 1280 px that is 256 px
			// on each side, which leaves 768 px for the content.
			if (screenWidth >= 1024) {
				params.setMargins(screenWidth / 5, 0, screenWidth / 5, 0);
			}
			((LinearLayout) findViewById(R.id.LinearLayout02)).setLayoutParams(params);
		}
		dbHelper = new Database(this);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true,
				Database.colorLightGray, Database.colorTextGray);
		copiasMotor2Layout = (LinearLayout) findViewById(R.id.LY_COPIAS_MOTOR2);
		mainGroupLayout = (LinearLayout) findViewById(R.id.LY_3);
		otrosLayout = (LinearLayout) findViewById(R.id.LY_OTROS);
		massivePriceLayout = (LinearLayout) findViewById(R.id.LY_MASSIVE_PRICE);
		restoreUrlEditText = (EditText) findViewById(R.id.ET_RESTAURAR_PROGRAMACION);
		// Starts the URL field with the stored restore URL. A cloud-managed install using SQL
		// import replaces it at the end of onCreate.
		restoreUrlEditText.setText(AppParamDefinitions.restoreBackupUrl.getValue());
		cerrarButton = (Button) findViewById(R.id.button_cerrar);
		cerrarButton.setOnClickListener(new OpcionesFinishClickListener(this));
		((Button) findViewById(R.id.Button_massive_price)).setOnClickListener(new OpenMassivePriceListener(this));
		((Button) findViewById(R.id.Button_download_img)).setOnClickListener(new DownloadImagesClickListener(this));
		((Button) findViewById(R.id.Button_download_template)).setOnClickListener(new DownloadTemplatesClickListener(this));
		((Button) findViewById(R.id.Button_download_ImgInformestpv)).setOnClickListener(new ProgressDownloadClickListener(this));
		((Button) findViewById(R.id.Button_upload_plantillas)).setOnClickListener(new UploadTemplatesClick(this));
		((Button) findViewById(R.id.Button_download_plantillas)).setOnClickListener(new TemplateDownloadClickListener(this));
		// The image and template download rows appear only when the database host is not the local
		// loopback address.
		if (!TpvConfig.dbHost.equals("127.0.0.1")) {
			findViewById(R.id.LY_download_img).setVisibility(View.VISIBLE);
			findViewById(R.id.LY_download_templates).setVisibility(View.VISIBLE);
		}
		boolean cloudManaged = AppFlags.isCloudManaged;
		// The report image row needs a web token from either source. On cloud-managed installs,
		// the allowPossmartImages parameter must be enabled as well.
		if ((!cloudManaged || AppParamDefinitions.allowPossmartImages.isEnabled())
				&& (!AppParamDefinitions.webReportToken.getValue().isEmpty() || !SyncConfig.getInstance().remoteWebAppToken.isEmpty())) {
			findViewById(R.id.LY_download_ImgInformestpv).setVisibility(View.VISIBLE);
		}
		if (cloudManaged && (!AppParamDefinitions.webReportToken.getValue().isEmpty() || !SyncConfig.getInstance().remoteWebAppToken.isEmpty())) {
			findViewById(R.id.LY_upload_plantillas).setVisibility(View.VISIBLE);
			findViewById(R.id.LY_download_plantillas).setVisibility(View.VISIBLE);
		}
		((Button) findViewById(R.id.Button_datos)).setOnClickListener(new AdminButtonClickListener(this));
		asignarImpresorasButton = (Button) findViewById(R.id.BT_ASIGNAR_IMP);
		asignarImpresorasButton.setOnClickListener(new AsignarImpresorasClickListener(this));
		plantillasImpresionButton = (Button) findViewById(R.id.BT_PLANTILLAS_IMPRESION);
		plantillasImpresionButton.setOnClickListener(new InformesClickListener3(this));
		antifraudeCuentasButton = (Button) findViewById(R.id.BT_ANTIFRAUDE_CUENTAS);
		antifraudeCuentasButton.setOnClickListener(new OpenIncidenciasListener(this));
		copiaMotor2Button = (Button) findViewById(R.id.BT_COPIA_MOTOR2);
		copiaMotor2Button.setOnClickListener(new ExportarParametrosListener(this));
		acercaDeButton = (Button) findViewById(R.id.BT_ACERCADE);
		acercaDeButton.setOnClickListener(view -> showAboutDialog());
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		Button importarTercerosButton = (Button) findViewById(R.id.BT_IMPORTAR_TERCEROS);
		importarTercerosButton.setOnClickListener(new UnavailableFeatureListener(this));
		Button importarFamiliasButton = (Button) findViewById(R.id.BT_IMPORTAR_FAMILIAS);
		importarFamiliasButton.setOnClickListener(new OpcionesImportFamiliasClickListener(this));
		Button importarArticulosButton = (Button) findViewById(R.id.BT_IMPORTAR_ARTICULOS);
		importarArticulosButton.setOnClickListener(new ImportarArticulosListener(this));
		((Button) findViewById(R.id.BT_EDICION_BOTONES_FUNCION)).setOnClickListener(new AdminEditListener(this));
		LinearLayout importarLayout = (LinearLayout) findViewById(R.id.LY_IMPORTAR);
		((Button) findViewById(R.id.BT_DETALLES_COMANDA)).setOnClickListener(view -> startActivityForResult(new Intent(this, detallescomanda.class), 1));
		((Button) findViewById(R.id.BT_FCOBRO)).setOnClickListener(new FcobrosOpenListener(this));
		((Button) findViewById(R.id.BT_DATAFONOS)).setOnClickListener(view -> startActivity(new Intent(this, DorrevexListActivity.class)));
		((Button) findViewById(R.id.BT_GESTIONUNIDADESMEDIDA)).setOnClickListener(new UnitMeasureClickListener(this));
		((Button) findViewById(R.id.BT_GESTIONALMACENES)).setOnClickListener(new OpenWarehouseListener(this));
		// The unit and warehouse rows follow warehouseMode here, but the final block hides both
		// again.
		findViewById(R.id.LY_GESTIONUNIDADESMEDIDA).setVisibility(pendientes.warehouseMode ? View.VISIBLE : View.GONE);
		findViewById(R.id.LY_GESTIONALMACENES).setVisibility(pendientes.warehouseMode ? View.VISIBLE : View.GONE);
		ivasButton = (Button) findViewById(R.id.BT_IVAS);
		ivasButton.setOnClickListener(new OpcionesIvasClickListener(this));
		descuentosButton = (Button) findViewById(R.id.BT_DESCUENTOS);
		descuentosButton.setOnClickListener(new DescuentosClickListener2(this));
		Button listadoListasButton = (Button) findViewById(R.id.BT_LISTADOLISTAS);
		listadoListasButton.setOnClickListener(new OpcionesArticulosClickListener2(this));
		Button listadoArticulosButton = (Button) findViewById(R.id.BT_LISTADOARTICULOS);
		listadoArticulosButton.setOnClickListener(new ArticulosOpenListener(this));
		lOperariosButton = (Button) findViewById(R.id.BT_LOPERARIOS);
		lOperariosButton.setOnClickListener(new OperariosOpenClickListener(this));
		Button listadoFamiliasButton = (Button) findViewById(R.id.BT_LISTADOFAMILIAS);
		listadoFamiliasButton.setOnClickListener(new FamiliasClickListener(this));
		((Button) findViewById(R.id.BT_config_web_pedidos)).setOnClickListener(new OptionsWebOrdersListener(this));
		((Button) findViewById(R.id.BT_NOMGRUPOCOCINA)).setOnClickListener(new KitchenGroupClickListener(this));
		Button invitadorButton = (Button) findViewById(R.id.BT_INVITADOR);
		invitadorButton.setOnClickListener(new OpenInvitadoresListener(this));
		((Button) findViewById(R.id.BT_CONCEPTOS_PAGOS)).setOnClickListener(new AdminClickListener3(this));
		Button tarifasButton = (Button) findViewById(R.id.BT_TARIFAS);
		tarifasButton.setOnClickListener(new TarifasClickListener(this));
		Button listadoSalasButton = (Button) findViewById(R.id.BT_LISTADO_SALAS);
		listadoSalasButton.setOnClickListener(new OpenZonasListener(this));
		Button listadoMesasButton = (Button) findViewById(R.id.BT_LISTADO_MESAS);
		listadoMesasButton.setOnClickListener(new TablesOpenListener(this));
		((Button) findViewById(R.id.BT_LISTADO_OBJETOS)).setOnClickListener(new OpcionesMesasClickListener(this));
		Button fraccionesButton = (Button) findViewById(R.id.BT_FRACCIONES);
		fraccionesButton.setOnClickListener(new OpcionesArticulosClickListener(this));
		Button copiaSdButton = (Button) findViewById(R.id.BT_COPIA_SD);
		copiaSdButton.setOnClickListener(new BackupClickListener(this));
		Button copiaSd2Button = (Button) findViewById(R.id.BT_COPIA_SD2);
		copiaSd2Button.setOnClickListener(new OpcionesShowDialogListener(this));
		Button restaurarProgramacionButton = (Button) findViewById(R.id.BT_RESTAURAR_PROGRMACION);
		restaurarProgramacionButton.setOnClickListener(new RestoreBackupClickListener(this));
		Button restaurarProgramacionUrlButton = (Button) findViewById(R.id.BT_RESTAURAR_PROGRAMACION_URL);
		restaurarProgramacionUrlButton.setOnClickListener(view -> onRestoreProgramacionUrlClick(view));
		Button restaurarPlusUrlButton = (Button) findViewById(R.id.BT_RESTAURAR_PLUS_URL);
		restaurarPlusUrlButton.setOnClickListener(view -> onRestorePlusUrlClick(view));
		((Button) findViewById(R.id.BT_RESTAURAR_SQL_URL)).setOnClickListener(view -> onRestoreSqlUrlClick(view));
		Button restaurarPlusButton = (Button) findViewById(R.id.BT_RESTAURAR_PLUS);
		restaurarPlusButton.setOnClickListener(new RestaurarClickListener(this));
		((Button) findViewById(R.id.BT_RESTAURAR_VENTAS)).setOnClickListener(new RestoreBackupListener(this));
		((Button) findViewById(R.id.button_restcopiasd)).setOnClickListener(new RestoreBackupClickListener2(this));
		((Button) findViewById(R.id.BT_PARAMETROS_VARIOS)).setOnClickListener(new OpcionesAdminClickListener(this));
		configurarButton = (Button) findViewById(R.id.Buttonconfigurar);
		configurarButton.setOnClickListener(new OpenConfigListener(this));
		masOpcionesConf2025Button = (Button) findViewById(R.id.BT_MAS_OPCIONE_CONF_2025);
		masOpcionesConf2025Button.setOnClickListener(new ProxyClickListener(this));
		salasButton = (Button) findViewById(R.id.button_salas);
		salasButton.setOnClickListener(new OpenZonasListener(this));
		Button plantillasButton = (Button) findViewById(R.id.BT_PLANTILLAS);
		plantillasButton.setOnClickListener(new InformesClickListener(this));
		((Button) findViewById(R.id.BT_ESCAPES)).setOnClickListener(new AdminOpenListener(this));
		((Button) findViewById(R.id.BT_IMPAUX)).setOnClickListener(new AdminOpenListener2(this));
		puestosButton = (Button) findViewById(R.id.BT_PUESTOS);
		puestosButton.setOnClickListener(new OpcionesPuestosClickListener(this));
		operariosButton = (Button) findViewById(R.id.BT_GEST_OPERARIOS);
		operariosButton.setOnClickListener(new OperariosOpenClickListener(this));
		Button clientesButton = (Button) findViewById(R.id.button_clientes);
		clientesButton.setOnClickListener(new ClientesClickListener(this));
		Button proveedoresButton = (Button) findViewById(R.id.BT_PROVEEDORES);
		proveedoresButton.setOnClickListener(new ProveedoresOpenListener(this));
		Button tallasButton = (Button) findViewById(R.id.BT_TALLAS);
		tallasButton.setOnClickListener(new TallasOpenListener(this));
		Button coloresButton = (Button) findViewById(R.id.BT_COLORES);
		coloresButton.setOnClickListener(new ColoresClickListener2(this));
		// With sizes and colours turned off, the rows holding both buttons are hidden, not just
		// the buttons.
		if (!AppParamDefinitions.sizesColorsActive.isEnabled()) {
			((LinearLayout) coloresButton.getParent()).setVisibility(View.GONE);
			((LinearLayout) tallasButton.getParent()).setVisibility(View.GONE);
		}
		if (pendientes.useThemeButtons) {
			AppUtils.styleButton(salasButton);
		} else {
			salasButton.setBackgroundDrawable(ButtonDrawables.createBackground(Database.colorMidGray, Color.WHITE, null, null, null, false));
			salasButton.setTextColor(Database.colorBorderGray);
		}
		if (!AppFlags.isClassicMode && !AppFlags.extendedVariant) {
			operariosButton.setBackgroundResource(R.drawable.est_boton01);
			AppUtils.styleButton(operariosButton);
		}
		copiasTextView = (TextView) findViewById(R.id.tv_copias);
		copiasTextView.setOnClickListener(new ToggleVisibilityClickListener(this));
		otrosTextView = (TextView) findViewById(R.id.tv_otros);
		otrosTextView.setOnClickListener(new ToggleVisibilityListener3(this));
		String copiasPath = Environment.getExternalStorageDirectory() + "/tpv/";
		try {
			// Adds the RUTA_COPIAS2 column, defaulting to the tpv folder on external storage. Any
			// failure, such as the column already existing, is ignored, so this is safe to repeat
			// on every open.
			Database.executeUpdate("ALTER TABLE config ADD COLUMN RUTA_COPIAS2 TEXT DEFAULT '" + copiasPath + "'");
		} catch (Exception e) {
		}
		LinearLayout inferiorLayout = (LinearLayout) findViewById(R.id.ly_inferior);
		LinearLayout layout03 = (LinearLayout) findViewById(R.id.LinearLayout03);
		LinearLayout layout10 = (LinearLayout) findViewById(R.id.LinearLayout10);
		LinearLayout layout12 = (LinearLayout) findViewById(R.id.LinearLayout12);
		LinearLayout layout08 = (LinearLayout) findViewById(R.id.LinearLayout08);
		LinearLayout layout88 = (LinearLayout) findViewById(R.id.LinearLayout88);
		LinearLayout layout85 = (LinearLayout) findViewById(R.id.LinearLayout85);
		LinearLayout layout68 = (LinearLayout) findViewById(R.id.linearLayout68);
		LinearLayout layout96 = (LinearLayout) findViewById(R.id.linearLayout96);
		// Restricted mode hides a fixed set of rows. INVISIBLE keeps their space in the layout,
		// while GONE removes it.
		if (Database.restrictedMode) {
			tallasButton.setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout49)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.LinearLayout85)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.LY_DESCUENTOS)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LinearLayout08)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout51)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.LinearLayout12)).setVisibility(View.GONE);
			layout68.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout17)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ly_config_web_pedidos)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout81)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout82)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LinearLayout22)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout56F)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LinearLayout10)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout51)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.LinearLayout12)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout62)).setVisibility(View.GONE);
			asignarImpresorasButton.setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.linearLayout63)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linearLayout96)).setVisibility(View.GONE);
		}
		if (!Database.restrictedMode && pendientes.discountsEnabled) {
			((LinearLayout) findViewById(R.id.LY_DESCUENTOS)).setVisibility(View.VISIBLE);
		}
		// The sales-type discount row is shown only when that parameter is on and cash register
		// mode is off, and hidden otherwise, whatever restricted mode chose above.
		if (AppParamDefinitions.discountsSalesTypes.isEnabled() && !AppParamDefinitions.cashRegisterMode.isEnabled()) {
			layout68.setVisibility(View.VISIBLE);
		} else {
			layout68.setVisibility(View.GONE);
		}
		ViewGroup buttonsGroup = (ViewGroup) findViewById(R.id.Linearuno);
		// Width is max(height, width * 120 / 100), capped at one seventh of the screen. With a
		// button of 120 x 80 on a 1280 px screen: max(80, 144) = 144, under the cap of 182, so
		// 144.
		if (pendientes.largeLayout) {
			AppUtils.sizeButtons(buttonsGroup,
					Math.min(Math.max((int) Math.round(ScreenMetrics.buttonHeight), (int) Math.round(ScreenMetrics.buttonWidth) * 120 / 100), pendientes.screenWidth / 7),
					(int) Math.round(ScreenMetrics.buttonHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, 0, DisplayUtils.dpToPx(2.0), 0, DisplayUtils.dpToPx(2.0));
		} else {
			// Width grows by two sixths. From 120: 120 + 20 * 2 = 160, so a row is 160 * 450 / 100
			// = 720 px. On a 600 px screen that is too wide, and the width drops to 600 / 4.5 =
			// 133.
			int buttonWidth = (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 6 * 2;
			int buttonHeight = (int) Math.round(ScreenMetrics.buttonHeight);
			int rowWidth = buttonWidth * 450 / 100;
			int screenWidth = pendientes.screenWidth;
			if (rowWidth > screenWidth) {
				buttonWidth = (int) (screenWidth / 4.5);
			}
			AppUtils.sizeButtons(buttonsGroup, buttonWidth, buttonHeight, (int) Math.round(ScreenMetrics.baseFontSize), false, 0, 0, 0, 0);
		}
		TextView titleTextView = (TextView) findViewById(R.id.TextView01);
		// Tints every nested LinearLayout first. The explicit colours set next then override that
		// tint for the named groups.
		tintLinearLayouts((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		ViewGroup contentRoot = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		((LinearLayout) findViewById(R.id.Linearuno)).setBackgroundColor(Database.colorMidGray);
		((LinearLayout) findViewById(R.id.LY_1)).setBackgroundColor(Database.colorLightGray);
		mainGroupLayout.setBackgroundColor(Database.colorMidGray);
		otrosLayout.setBackgroundColor(Database.colorMidGray);
		inferiorLayout.setBackgroundColor(Database.colorMidGray);
		titleTextView.setBackgroundColor(Database.colorMidGray);
		copiasTextView.setBackgroundColor(Database.colorLightGray);
		otrosTextView.setBackgroundColor(Database.colorLightGray);
		tintLinearLayouts((LinearLayout) findViewById(R.id.LY_MAS_OPCIONES_CONFIG));
		layout96.setVisibility(View.VISIBLE);
		// With kitchen printing by zone, the room and table labels become zone and subzone labels,
		// and the linearLayout17 row is hidden.
		if (AppParamDefinitions.kitchenPrintByZone.isEnabled()) {
			((TextView) findViewById(R.id.textView1)).setText("GESTION DE ZONAS Y SUBZONAS");
			salasButton.setText("GEST. ZONAS");
			((TextView) findViewById(R.id.textView49)).setText("LISTADO DE ZONAS");
			((TextView) findViewById(R.id.textView50)).setText("LISTADO DE SUBZONAS");
			listadoSalasButton.setText("L. ZONAS");
			listadoMesasButton.setText("L. SUBZONAS");
			((TextView) findViewById(R.id.textView204)).setText("LISTADO DE AUTORIZADOS A REGALOS/OBSEQUIOS");
			invitadorButton.setText("REG/OBSEQ");
			((LinearLayout) findViewById(R.id.linearLayout17)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.textView195)).setText("GESTION DE DETALLES ADICIONALES DE LINEAS");
		}
		// Removing cerrarButton and adding it back moves it to the last position in ly_inferior.
		if (AppUtils.nullToEmpty("winex_pda3").contains("sicaxtpv")) {
			((LinearLayout) findViewById(R.id.LinearLayout22)).setVisibility(View.INVISIBLE);
			((LinearLayout) findViewById(R.id.LinearLayout22a)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ly_inferior)).removeView(cerrarButton);
			((LinearLayout) findViewById(R.id.ly_inferior)).addView(cerrarButton);
		}
		// The configure button is one and a half button widths wide, so 180 px for a base width of
		// 120. The margins are at least 1 px even when buttonMargin is 0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) * 150 / 100,
				(int) Math.round(ScreenMetrics.buttonHeight));
		params.setMargins(Math.max(pendientes.buttonMargin, 1), Math.max(pendientes.buttonMargin, 1), 0, Math.max(pendientes.buttonMargin, 1));
		configurarButton.setLayoutParams(params);
		configurarButton.setPadding(16, 1, 16, 0);
		acercaDeButton.setPadding(16, 1, 16, 0);
		mainGroupLayout.setVisibility(View.GONE);
		try {
			// The second-engine copy row is shown only when that companion package is installed.
			// getPackageInfo throws when the package is missing, and that hides the row.
			getPackageManager().getPackageInfo("com.bratatix.tpvand2base.dbms", 1);
			copiasMotor2Layout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			copiasMotor2Layout.setVisibility(View.GONE);
		}
		// PDA builds hide catalogue, template, rate, room and several backup rows. Desktop builds
		// run AppUtils.initDesktopOptions instead.
		if (AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
			((LinearLayout) listadoArticulosButton.getParent().getParent()).setVisibility(View.GONE);
			((LinearLayout) plantillasButton.getParent().getParent()).setVisibility(View.GONE);
			proveedoresButton.setVisibility(View.GONE);
			((LinearLayout) tarifasButton.getParent().getParent()).setVisibility(View.GONE);
			((LinearLayout) listadoSalasButton.getParent().getParent()).setVisibility(View.GONE);
			otrosTextView.setVisibility(View.GONE);
			otrosLayout.setVisibility(View.GONE);
			((LinearLayout) restaurarProgramacionButton.getParent()).setVisibility(View.GONE);
			((LinearLayout) restaurarPlusButton.getParent()).setVisibility(View.GONE);
			((LinearLayout) copiaSd2Button.getParent()).setVisibility(View.GONE);
			((LinearLayout) copiaMotor2Button.getParent()).setVisibility(View.GONE);
		} else {
			AppUtils.initDesktopOptions();
		}
		// Each restriction is found by substring in the user's restriction text, so one string can
		// hold several of them.
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOARTICULOS")) {
			listadoListasButton.setVisibility(View.INVISIBLE);
			listadoArticulosButton.setVisibility(View.INVISIBLE);
			fraccionesButton.setVisibility(View.INVISIBLE);
		}
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOFAMILIAS")) {
			listadoFamiliasButton.setVisibility(View.INVISIBLE);
		}
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCLIENTES")) {
			clientesButton.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.BT_NORNEREX_STATUS).setOnClickListener(view -> onNorneRexStatusClick(view));
		findViewById(R.id.LY_NORNEREX_STATUS).setVisibility(NorneRexUtils.isNorneRexEnabled() ? View.VISIBLE : View.GONE);
		findViewById(R.id.BT_GRUPOS_COMBINACION).setOnClickListener(view -> onGruposCombinacionClick(view));
		copiaSdButton.setBackgroundDrawable(ButtonDrawables.createSimpleBackground(-16757504, Color.WHITE, null, null));
		copiaSdButton.setTextColor(Color.WHITE);
		otrosLayout.setVisibility(View.GONE);
		if (Database.restrictedMode) {
			findViewById(R.id.LY_GRUPOS_COMBINACION).setVisibility(View.GONE);
		} else {
			findViewById(R.id.LY_GRUPOS_COMBINACION).setVisibility(AppParamDefinitions.newCombinationSystem.isEnabled() ? View.VISIBLE : View.GONE);
		}
		AppUtils.styleView((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + Database.colorMidGray);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + Database.colorMidGray);
		// The close button is restyled only when the button type value is in the list 1, 2, 3, 4,
		// 6, 11 and 10.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
			cerrarButton.setBackgroundDrawable(ButtonDrawables.createSimpleBackground(Database.colorLightGray, Database.colorTextGray, null, null));
			cerrarButton.setTextColor(Database.colorTextGray);
		}
		// The close button is one and a fifth button widths wide: 120 + 24 = 144 px for a base
		// width of 120.
		LinearLayout.LayoutParams cerrarParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth)
				+ (int) Math.round(ScreenMetrics.buttonWidth) / 5, (int) Math.round(ScreenMetrics.buttonHeight));
		cerrarButton.setLayoutParams(cerrarParams);
		cerrarButton.setPadding(14, 1, 14, 0);
		if (Database.restrictedMode) {
			importarLayout.setVisibility(View.GONE);
		}
		massivePriceLayout.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.LY_DISENIO_PLANTILLAS)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.LY_ANTIFRAUDE_CUENTAS)).setVisibility(View.GONE);
		((ViewGroup) findViewById(R.id.LinearLayout02).getParent()).setBackgroundColor(Database.colorLightGray);
		// The second styling pass repeats the colours applied earlier, so views changed in between
		// end up styled the same way.
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true,
				Database.colorLightGray, Database.colorTextGray);
		((LinearLayout) findViewById(R.id.Linearuno)).setBackgroundColor(Database.colorMidGray);
		((LinearLayout) findViewById(R.id.LY_1)).setBackgroundColor(Database.colorLightGray);
		mainGroupLayout.setBackgroundColor(Database.colorMidGray);
		otrosLayout.setBackgroundColor(Database.colorMidGray);
		titleTextView.setBackgroundColor(Database.colorMidGray);
		copiasTextView.setBackgroundColor(Database.colorLightGray);
		otrosTextView.setBackgroundColor(Database.colorLightGray);
		AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + Database.colorMidGray);
		AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + Database.colorMidGray);
		inferiorLayout.setBackgroundColor(Database.colorMidGray);
		((LinearLayout) findViewById(R.id.LY_MAS_OPCIONES_CONFIG)).setBackgroundColor(Database.colorMidGray);
		cerrarButton.setLayoutParams(cerrarParams);
		((LinearLayout) findViewById(R.id.LY_DISENIO_PLANTILLAS)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.LY_ANTIFRAUDE_CUENTAS)).setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.LY_MAS_OPCIONES_CONF_2025)).setVisibility(View.VISIBLE);
		// The final block hides these rows whatever the earlier checks decided, so changing an
		// earlier condition alone will not make any of them appear.
		configurarButton.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.LY_1)).setVisibility(View.GONE);
		importarLayout.setVisibility(View.GONE);
		findViewById(R.id.LY_GRUPOS_COMBINACION).setVisibility(View.GONE);
		findViewById(R.id.linearLayout17).setVisibility(View.GONE);
		findViewById(R.id.linearLayout62).setVisibility(View.GONE);
		findViewById(R.id.linearLayout63).setVisibility(View.GONE);
		findViewById(R.id.linearLayout96).setVisibility(View.GONE);
		findViewById(R.id.LY_GESTIONUNIDADESMEDIDA).setVisibility(View.GONE);
		findViewById(R.id.LY_GESTIONALMACENES).setVisibility(View.GONE);
		findViewById(R.id.linearLayout81).setVisibility(View.GONE);
		findViewById(R.id.linearLayout82).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout01).setVisibility(View.GONE);
		findViewById(R.id.LY_DESCUENTOS).setVisibility(View.GONE);
		findViewById(R.id.LinearLayout22g).setVisibility(View.GONE);
		findViewById(R.id.linearLayout56F).setVisibility(View.GONE);
		findViewById(R.id.LY_GESTIONALMACENES).setVisibility(View.GONE);
		// Moves the more-options group out of Linearuno and into the bottom bar, where it
		// stretches with weight 1 beside the close button.
		LinearLayout masOpcionesLayout = (LinearLayout) findViewById(R.id.LY_MAS_OPCIONES_CONFIG);
		((LinearLayout) findViewById(R.id.Linearuno)).removeView(masOpcionesLayout);
		inferiorLayout.addView(masOpcionesLayout);
		// Gravity 19 is LEFT (3) combined with CENTER_VERTICAL (16), which aligns the group's
		// children to the left and centres them vertically.
		masOpcionesLayout.setGravity(19);
		LinearLayout.LayoutParams masOpcionesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		masOpcionesParams.weight = 1.0F;
		masOpcionesParams.gravity = 3;
		masOpcionesLayout.setLayoutParams(masOpcionesParams);
		// Re-adding cerrarButton keeps it as the last child, to the right of the group just added.
		inferiorLayout.removeView(cerrarButton);
		inferiorLayout.addView(cerrarButton);
		// Runs again after the final block because that block made some PDA-hidden rows visible
		// once more.
		if (AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
			massivePriceLayout.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LY_ANTIFRAUDE_CUENTAS)).setVisibility(View.GONE);
			((LinearLayout) listadoArticulosButton.getParent().getParent()).setVisibility(View.GONE);
			((LinearLayout) plantillasButton.getParent().getParent()).setVisibility(View.GONE);
			proveedoresButton.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LY_DISENIO_PLANTILLAS)).setVisibility(View.GONE);
			((LinearLayout) tarifasButton.getParent().getParent()).setVisibility(View.GONE);
			((LinearLayout) listadoSalasButton.getParent().getParent()).setVisibility(View.GONE);
			otrosTextView.setVisibility(View.GONE);
			otrosLayout.setVisibility(View.GONE);
			((LinearLayout) restaurarProgramacionButton.getParent()).setVisibility(View.GONE);
			((LinearLayout) restaurarPlusButton.getParent()).setVisibility(View.GONE);
			((LinearLayout) copiaSd2Button.getParent()).setVisibility(View.GONE);
			((LinearLayout) copiaMotor2Button.getParent()).setVisibility(View.GONE);
		}
		AppUtils.styleTree(inferiorLayout, true, Database.colorMidGray, Database.colorTextGray);
		// Clicks both section headers as a user would, so their toggle listeners run once with the
		// final layout in place.
		otrosTextView.performClick();
		copiasTextView.performClick();
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARFAMILIAS")
				|| AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARFAMILIAS")) {
			importarArticulosButton.setVisibility(View.INVISIBLE);
			importarFamiliasButton.setVisibility(View.INVISIBLE);
		}
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARCLIENTES")
				|| AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARCLIENTES")) {
			importarTercerosButton.setVisibility(View.INVISIBLE);
		}
		// Places 25 dp between the two URL restore buttons: on the right of the plus button and on
		// the left of the programming button.
		AppUtils.setMargins(restaurarPlusUrlButton, 0, 0, DisplayUtils.dpToPx(25.0), 0);
		AppUtils.setMargins(restaurarProgramacionUrlButton, DisplayUtils.dpToPx(25.0), 0, 0, 0);
		AppUtils.setTextSize((ViewGroup) findViewById(R.id.LinearLayout02), true, (float) ScreenMetrics.baseFontSize);
		// Cloud-managed installs hide the local copy, sales restore, second-engine and URL restore
		// rows.
		if (AppFlags.isCloudManaged) {
			findViewById(R.id.LinearLayout22c).setVisibility(View.GONE);
			findViewById(R.id.linearLayout80).setVisibility(View.GONE);
			findViewById(R.id.linearLayout83).setVisibility(View.GONE);
			findViewById(R.id.LY_RESTAURAR_VENTAS).setVisibility(View.GONE);
			findViewById(R.id.LY_COPIAS_MOTOR2).setVisibility(View.GONE);
			findViewById(R.id.LY_RESTAURAR_PROGRAMACION_URL).setVisibility(View.GONE);
			// With SQL import, the URL row comes back showing only the SQL button, and the field
			// is prefilled with the default import address.
			if (AppUtils.usesSqlImport()) {
				findViewById(R.id.LY_RESTAURAR_PROGRAMACION_URL).setVisibility(View.VISIBLE);
				findViewById(R.id.BT_RESTAURAR_PLUS_URL).setVisibility(View.GONE);
				findViewById(R.id.BT_RESTAURAR_PROGRAMACION_URL).setVisibility(View.GONE);
				findViewById(R.id.BT_RESTAURAR_SQL_URL).setVisibility(View.VISIBLE);
				restoreUrlEditText.setText("https://downloads.example/backups/import.sql.zip");
			}
		}
	}

	/**
	 * Clears the flag set in onCreate and closes the shared options connection and statement.
	 * closeQuietly ignores null and swallows close errors.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.setMainScreenActive(true);
		DbUtils.closeQuietly(pendientes.optionsConnection);
		DbUtils.closeQuietly(pendientes.optionsStatement);
	}

	private static void onOldBackupImportCancelled() {
	}

	/**
	 * Called after a JSON parameter import, so the new settings load when the app starts again.
	 */
	private static void restartApplication() {
		UiThread.restartApp();
	}

	/**
	 * Cancel handlers for the picker restores only hide the progress bar that the confirm methods
	 * showed.
	 */
	private static void onRestoreCopyCancelled() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * false marks a file picked locally. restorePlusCopy's legacy path takes the same steps for
	 * both values.
	 */
	private void startRestorePlus(final FileHandle pickedFile) {
		restorePlusCopy(pickedFile, false);
	}

	private static void onRestorePlusCancelled() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * false is passed to OpcionesTaskCallback or DeferredFlagRunnable as the URL flag, marking a
	 * local restore.
	 */
	private void startRestoreProgramacion(FileHandle pickedFile) {
		restoreProgramacionCopy(pickedFile, false);
	}

	private static void onRestoreProgramacionCancelled() {
		progressBar.setVisibility(View.GONE);
	}

	private static void onRestoreVentasCancelled() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The override has an empty body, so focus changes trigger nothing on this screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
