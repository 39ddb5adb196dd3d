package app.install;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.apache.commons.dbutils.DbUtils;

import java.sql.Connection;
import java.util.List;

import app.db.MySqlUtil;
import app.dbsync.DbSyncMigrator;
import app.dbsync.SlaveSyncStore;
import app.model.TpvConfig;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;
import dbsync.SyncConfig;
import dbsync.TableConfig;
import dbsync.TableInfo;
import task.TaskParams;

/**
 * Installs this terminal as the source of a sync database (mode "UPLOAD": the central, or a
 * replica): the remote database is emptied and gets this one's tables and rows, both are brought to
 * the sync schema and instrumented, and this terminal is registered on the remote as a slave whose
 * rows are already there. The listener hears the end on the main thread.
 */
public class SyncUploadTask extends AsyncTask<Void, String, Exception> {

	final Activity activity;
	final SyncConfig config;
	final TaskParams params;
	final InstallListener listener;
	private ProgressDialog progress;

	public SyncUploadTask(Activity activity, SyncConfig config, TaskParams params, InstallListener listener) {
		this.activity = activity;
		this.config = config;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progress = ProgressDialogs.showIndeterminate(activity, "Preparando, espere por favor...");
	}

	@Override
	protected void onProgressUpdate(String... messages) {
		ProgressDialogs.updateMessage(progress, messages[0]);
	}

	@Override
	protected Exception doInBackground(Void... voids) {
		Connection local = null;
		Connection remote = null;
		try {
			TableConfig tableConfig = config.loadDomainData();
			local = config.createDefaultDataSource().getConnection();
			remote = config.createDataSource().getConnection();
			SlaveSyncStore localStore = new SlaveSyncStore(tableConfig, local, config.installKey);
			SlaveSyncStore remoteStore = new SlaveSyncStore(tableConfig, remote, config.installKey);

			// The local tables get the sync columns first, so the copy takes them along.
			publishProgress("Migrando base de datos local...");
			new DbSyncMigrator(tableConfig, config.createDefaultDataSource(), null).upgradeAll();

			publishProgress("Vaciando base de datos remota...");
			remoteStore.dropAllObjects();

			publishProgress("Copiando tablas a la base de datos remota...");
			MySqlUtil.copyAllTables(remote, local, true, TpvConfig.compressTables);

			// The remote starts its own sync bookkeeping; its rows are its own (no master key) and
			// get a sequence when they are stamped below.
			for (String table : remoteStore.listTableNames()) {
				if (table.startsWith("dbsync_"))
					MySqlUtil.executeSql(remote, "DROP TABLE " + SqlUtils.quoteIdentifier(table));
			}
			List<String> remoteTables = remoteStore.listTableNames();
			for (TableInfo tableInfo : tableConfig.getTables().values()) {
				if (remoteTables.contains(tableInfo.getName()))
					MySqlUtil.executeSql(remote, "UPDATE " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " SET __dbsync_master_pk = NULL, __dbsync_pending_upload = 0, __dbsync_uploader_id = NULL, __dbsync_dirty = 1, __dbsync_seq = NULL, __dbsync_partial = 0, __dbsync_master_partial = 0, __dbsync_inserted_flag = 0");
			}

			publishProgress("Migrando base de datos remota...");
			new DbSyncMigrator(tableConfig, config.createDataSource(), null).upgradeAll();

			publishProgress("Registrando en la base de datos remota...");
			remoteStore.registerSlave();
			remoteStore.stampSequences();
			remoteStore.initAllDownloads();
			remoteStore.queueAllDeletions();

			// Every local row is now the remote's copy: its master key is its own key and nothing
			// is left to upload. The triggers are held off for these updates.
			publishProgress("Corrigiendo columnas de sincronizacion...");
			localStore.truncateDeletions();
			MySqlUtil.executeSql(local, "SET @disable_triggers = 1");
			try {
				List<String> localTables = localStore.listTableNames();
				for (TableInfo tableInfo : tableConfig.getTables().values()) {
					if (localTables.contains(tableInfo.getName()))
						MySqlUtil.executeSql(local, "UPDATE " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " SET __dbsync_master_pk = " + SqlUtils.quoteIdentifier(tableInfo.getPrimaryKey()) + ", __dbsync_pending_upload = 0, __dbsync_uploader_id = 0, __dbsync_dirty = 1, __dbsync_seq = NULL, __dbsync_partial = 0, __dbsync_master_partial = 0, __dbsync_inserted_flag = 0");
				}
			} finally {
				MySqlUtil.executeSql(local, "SET @disable_triggers = NULL");
			}
			return null;
		} catch (Exception e) {
			return e;
		} finally {
			DbUtils.closeQuietly(local);
			DbUtils.closeQuietly(remote);
		}
	}

	@Override
	protected void onPostExecute(Exception e) {
		ProgressDialogs.dismissDialog(progress);
		if (e == null) {
			listener.onFinished(false, "", params);
			return;
		}
		// As in SyncInstallTask: a plain RuntimeException is shown without its class name.
		String errorDescription = e.getClass().equals(RuntimeException.class) ? e.getMessage() : e.getClass().getName() + ": " + e.getMessage();
		listener.onFinished(true, errorDescription, params);
	}
}
