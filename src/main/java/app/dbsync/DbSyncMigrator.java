package app.dbsync;

import android.util.Log;

import app.db.MySqlUtil;
import app.db.ScriptRunner;

import app.bd.ResultSetUtils;

import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.QueryProfiler;

import app.ui2.Logger2;

import app.util.AssetStore;
import util.ThreadUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;

import ui.UiThread;

import dbsync.TableConfig;

import com.bratatix.tpvand2.AppFlags;
import com.mysql.jdbc.MysqlErrorNumbers;

/**
 * Runs the numbered dbsync migration scripts from assets and instruments the database through
 * TriggerManager. Both are guarded by a named MySQL lock, made reentrant per instance by
 * lockDepth.
 */
public class DbSyncMigrator {

	private TableConfig tables;
	private Connection connection;
	private ProgressListener listener;
	private DataSource dataSource;
	/**
	 * Nesting count of acquireMigrationLock calls. The server lock is taken only on the step from
	 * 0 to 1 and released only on the step from 1 to 0.
	 */
	private int lockDepth = 0;

	/**
	 * @param tables Configuracion de las tablas. Se usa para resolver nombres de tablas y columnas.
	 */
	public DbSyncMigrator(TableConfig tables, DataSource dataSource, ProgressListener listener) {
		this.dataSource = dataSource;
		this.tables = tables;
		this.listener = listener;
	}

	/**
	 * Asegura que la conexion interna sea utilizable. Si se cierra la conexion,
	 * la reabre y vuelve a tomar el bloqueo de migracion si se tenia. Debe
	 * llamarse al principio de cada metodo para asegurar que la conexion este
	 * activa.
	 */
	private void ensureConnection() throws SQLException {
		// A GET_LOCK lock belongs to its session, so a new connection no longer holds it. The
		// depth is zeroed so acquireMigrationLock asks the server again, then the old depth is
		// restored.
		if(connection == null || connection.isClosed() || !connection.isValid(30)) {
			connection = dataSource.getConnection();
			if(lockDepth > 0) {
				// start over
				int lockDepth = this.lockDepth;
				this.lockDepth = 0;
				acquireMigrationLock();
				this.lockDepth = lockDepth;
			}
		}
	}
	
	/**
	 * A missing dbsync_config table (error 1146) reads as schema version 0.
	 */
	private int currentSchemaVersion() throws SQLException {
		String versionStr = "0";
		QueryProfiler.suppressErrorLogging(true);
		try {
			versionStr = readConfigOrDefault("schema_version", "0");
		} catch(SQLException e) {
			if(e.getErrorCode() != MysqlErrorNumbers.ER_NO_SUCH_TABLE) 
				throw(e);
		}
		QueryProfiler.suppressErrorLogging(false);
		return Integer.parseInt(versionStr);
	}

	private int latestSchemaSnapshot() {
		int curSchemaVersion = latestMigrationVersion();
		while(curSchemaVersion > 0 && AssetStore.exists(String.format(Locale.US, "dbsync/dbsync_migrations/schema_%d.sql", curSchemaVersion)))
			curSchemaVersion--;
		return -1;
	}

	/**
	 * Scripts are numbered 1.sql, 2.sql and so on, and the first missing number ends the scan.
	 * With 1 to 5 present and 6 absent, this returns 5. Throws if 1.sql is absent.
	 */
	private int latestMigrationVersion() {
		int curSchemaVersion = 1;
		while(AssetStore.exists(String.format(Locale.US, "dbsync/dbsync_migrations/%d.sql", curSchemaVersion)))
			curSchemaVersion++;
		--curSchemaVersion;
		if(curSchemaVersion < 1) {
			throw new IllegalStateException("No migrations found for dbsync");
		}
		return curSchemaVersion;
	}

	private String readConfig(String key) throws SQLException {
		PreparedStatement st = connection.prepareStatement("select `value` from dbsync_config where `key` = ?");
		try {
			st.setString(1, key);
			ResultSet res = st.executeQuery();
			try {
				if(res.next())
					return res.getString(1);
			} finally {
				res.close();
			}
		} finally {
			st.close();
		}
		return null;
	}
	
	private void writeConfig(String key, String value) throws SQLException {
		// An existing key is overwritten and its version column incremented.
		PreparedStatement st = connection.prepareStatement("insert into dbsync_config (`key`, `value`) values (?, ?) on duplicate key update `value` = VALUES(`value`), `version` = `version` + 1");
		st.setString(1, key);
		st.setString(2, value);
		st.execute();
		st.close();
	}
	
	/**
	 * Blocks until the lock is held. GET_LOCK waits up to 1 second; a timeout returns 0, and NULL
	 * reads as 0 too. Either way the loop sleeps 500 ms and tries again.
	 */
	public void acquireMigrationLock() throws SQLException {
		ensureConnection();
		++lockDepth;
		
		if(lockDepth == 1) {
			ResultSet res = null;
			Statement st = null;
			try {
				st = connection.createStatement();
				//add DATABASE() to have different locks for different databases
				String sql = "SELECT GET_LOCK(CONCAT(DATABASE(), '.migration'), 1)";
				while(true) {
					connection.unwrap(DbConnection.class).setMigrationMode(true);
					connection.unwrap(DbConnection.class).setQueryMode(true);
					res = st.executeQuery(sql);
					res.first();
					if(res.getInt(1) == 1) {
						break;
					} else {
						res.close();
						ThreadUtils.sleep(500);
						continue;
					}
				}
			} finally {
				DbUtils.closeQuietly(res);
				DbUtils.closeQuietly(st);
			}
		}
	}
	
	public void resetInstrumentationVersion() throws SQLException {
		ensureConnection();
		writeConfig("instrumentation_version", "0");
	}
	
	/**
	 * Actualiza la version del esquema para las tablas de DbSync dando un error
	 * en caso de que la version del servidor sea superior a la soportada. Si
	 * instrument es true, tambien instrumenta la base de datos.
	 */
	public void upgradeSchema(boolean instrument) throws Exception {
		ensureConnection();
		acquireMigrationLock();
		try {
			migrateSchema();
			if(instrument) instrumentDatabase();
		} finally {
			releaseMigrationLock();
		}
	}
	
	/**
	 * Instrumenta la base de datos con las triggers de DBSync si faltan
	 * triggers o la version de instrumentacion es anterior a la actual.
	 * Toma el bloqueo de migracion si no se tiene.
	 */
	public void instrumentDatabase() throws Exception {
		ensureConnection();
		List<String> tableNames = MySqlUtil.listTableNames(connection);
		TriggerManager triggerManager = new TriggerManager(dataSource, tables, listener);
		// 7 is the instrumentation version written below. A higher stored value is refused, and a
		// lower one forces reinstrumenting.
		int instrumentationVersion = Integer.parseInt(readConfigOrDefault("instrumentation_version", "0"));
		if(instrumentationVersion > 7) throw new RuntimeException("Version de instrumentacion superior a la soportada");
		if(AppFlags.forceInstrument || !triggerManager.allTriggersPresent(tableNames) || instrumentationVersion < 7) {
			// Without the lock, this takes it and re-enters, so the checks above run again while
			// the lock is held.
			if(lockDepth == 0) {
				acquireMigrationLock();
				try {
					instrumentDatabase();
				} finally {
					releaseMigrationLock();
				}
				return;
			}
			// Columns are added before the triggers that reference them.
			triggerManager.instrument(tableNames, false);
			triggerManager.rebuildTriggers(tableNames);
			if(!triggerManager.allTriggersPresent(tableNames)) {
				throw new RuntimeException("Error creando TRIGGERS. Una posible causa es que su usuario de MySQL probablemente no tiene el privilegio TRIGGER. Por favor, compruebe si es el caso, o contacte con soporte.");
			}
			// TriggerManager works on its own connection from dataSource, so this one is
			// revalidated before the version is written.
			ensureConnection();
			writeConfig("instrumentation_version", Integer.toString(7));
		}
	}
	
	/**
	 * Actualiza el esquema de las tablas de DbSync a la ultima version y
	 * ajusta su collation a la de la base de datos. No actualiza las triggers
	 * que instrumentan la base de datos.
	 *
	 * @throws RuntimeException La version del esquema es superior a la que se
	 * soporta en esta version de instrumentacion de DbSync
	 */
	public void migrateSchema() throws Exception {
		ensureConnection();
		int latestSchemaVersion = latestMigrationVersion();
		int schemaVersion = currentSchemaVersion();
		if(schemaVersion > latestSchemaVersion)
			throw new RuntimeException("Version de la BD actual superior a la soportada.");
		else if(schemaVersion < latestSchemaVersion) {
			// Same pattern: take the lock, then re-enter and recheck the version under it.
			if(lockDepth == 0) {
				acquireMigrationLock();
				try {
					migrateSchema();
				} finally {
					releaseMigrationLock();
				}
				return;
			}

			boolean autocommitBackup = connection.getAutoCommit();
			try {
				connection.setAutoCommit(true);
				int disableTriggersBackup = MySqlUtil.getSessionIntVariable(connection, "disable_triggers", 1, 0);
				try {
					while(schemaVersion < latestSchemaVersion) {
						String migrationPath = null;
						if(schemaVersion == 0) {
							// start from the latest schema snapshot, if any
							int latestSchemaSnapshot = latestSchemaSnapshot();
							if(latestSchemaSnapshot > 0) {
								schemaVersion = latestSchemaSnapshot;
								migrationPath = String.format(Locale.US, "dbsync/dbsync_migrations/schema_%d.sql", schemaVersion);
							}
						}
						if(migrationPath == null) {
							// Increments before formatting: from version 3 the next script is
							// 4.sql, and 4 is stored once it runs. The version is saved after each
							// script, so a failure resumes at the failed one.
							migrationPath = String.format(Locale.US, "dbsync/dbsync_migrations/%d.sql", ++schemaVersion);
						}
						InputStream inputStream = UiThread.getContext().getAssets().open(migrationPath);
						InputStreamReader reader = new InputStreamReader(inputStream);
						try {
							QueryProfiler.suppressErrorLogging(true);
							// Removes a temp_dbsync_migration_proc left by an earlier run; its
							// absence is expected and ignored.
							runUpdate("drop procedure temp_dbsync_migration_proc");
						} catch(SQLException e) {
							// the procedure may not exist
						} finally {
							QueryProfiler.suppressErrorLogging(false);
						}
						ScriptRunner runner = new ScriptRunner(connection, false, false);
						runner.runScript(reader);
						Log.d("DbSync", "Migradas tablas DBSync a version " + schemaVersion);
						writeConfig("schema_version", Integer.toString(schemaVersion));
					}
				} finally {
					// restore the previous value of @disable_triggers
					MySqlUtil.getSessionIntVariable(connection, "@disable_triggers", disableTriggersBackup, 0);
				}
			} finally {
				connection.setAutoCommit(autocommitBackup);
			}
		} else {
			//check column collation, if it is different from the database's collation convert the table to database's collation
			ResultSet res = connection.createStatement().executeQuery("SELECT *, @@collation_database collation_database, @@character_set_database character_set_database FROM information_schema.columns WHERE "
					+ "table_schema = DATABASE() AND table_name LIKE 'dbsync_%' AND collation_name != @@collation_database");
			if(!ResultSetUtils.allMatch(res)) {
				if(lockDepth == 0) {
					acquireMigrationLock();
					try {
						migrateSchema();
					} finally {
						releaseMigrationLock();
					}
					return;
				}
				
				while(res.next()) //each result contains the table name and the database's character set and collation
					connection.createStatement().execute("ALTER TABLE " + res.getString("table_name") + " CONVERT TO CHARACTER SET " + res.getString("character_set_database") + " COLLATE " + res.getString("collation_database"));
			}
		}
	}
	
	/**
	 * Only the outermost release frees the server lock and clears the modes set in
	 * acquireMigrationLock.
	 */
	public void releaseMigrationLock() throws SQLException {
		ensureConnection();
		--lockDepth;
		if(lockDepth == 0) {
			ResultSet res = null;
			Statement st = null;
			try {
				st = connection.createStatement();
				String sql = "SELECT RELEASE_LOCK(CONCAT(DATABASE(), '.migration'))";
				res = st.executeQuery(sql);
				res.first();
				// RELEASE_LOCK returns 0 when another session holds the lock and NULL when it does
				// not exist; both are only logged.
				if(res.getInt(1) != 1) {
					Logger2.error("Migration lock was not held when releaseMigrationLock() called");
				}
				connection.unwrap(DbConnection.class).setMigrationMode(false);
				connection.unwrap(DbConnection.class).setQueryMode(false);
			} finally {
				DbUtils.closeQuietly(res);
				DbUtils.closeQuietly(st);
			}
		}
	}

	public void upgradeAll() throws Exception {
		upgradeSchema(true);
	}
	
	public void dropDbsyncTables() throws SQLException {
		ensureConnection();
		runUpdate("DROP TABLE IF EXISTS dbsync_config");
		runUpdate("DROP TABLE IF EXISTS dbsync_slaves");
		runUpdate("DROP TABLE IF EXISTS dbsync_transaction_sequence");
		runUpdate("DROP TABLE IF EXISTS dbsync_slave_download_progress");
		runUpdate("DROP TABLE IF EXISTS dbsync_deletions");
		runUpdate("DROP TABLE IF EXISTS dbsync_deletion_processed");
	}
	
	/**
	 * Triggers and columns are removed from every table before the dbsync tables are dropped.
	 */
	public void uninstallDbsync() throws SQLException, InterruptedException {
		ensureConnection();
		//uninstrument
		new TriggerManager(dataSource, tables, listener).uninstrumentAll(null);
		dropDbsyncTables();
	}
	
	private void runUpdate(String statement) throws SQLException {
		MySqlUtil.executeSql(connection, statement);
	}
	
	private String readConfigOrDefault(String key, String defaultVal) throws SQLException {
		String val = readConfig(key);
		return val != null ? val : defaultVal;
	}
}
